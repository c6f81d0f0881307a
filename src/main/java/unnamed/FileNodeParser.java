package unnamed;

import org.w3c.dom.Element;

public class FileNodeParser
{
	/**
     * Parses a xml Element node into the given CloudFileItem instance.
     * 
     * @param folder Child Node of parent folder
     * @param result item to fill
     * @param namePostfix value used when parentId or fileId is empty
     * @return the filled item, or null if the node is invalid
     */
    public static CloudFileItem parseNode(Element folder, CloudFileItem result, String namePostfix)
    {
        // Any failure, such as a missing element, an unknown type or a bad number, makes the whole
        // node invalid and returns null.
        try
        {
            // The parentId and fileId elements must exist, but may be empty, in which case
            // namePostfix is used.
            result.parentId = getOptionalText(folder, "parentId", namePostfix);
            result.name = getRequiredText(folder, "name");

            result.fileId = getOptionalText(folder, "fileId", namePostfix);

            String ft = getRequiredText(folder, "type");
            // Only these three type texts are accepted; any other type rejects the node.
            if (ft.equals("folder"))
            	result.owner = CloudItemType.FOLDER;
            else if (ft.equals("file"))
            	result.owner = CloudItemType.FILE;
            else if (ft.equals("deleted"))
            	result.owner = CloudItemType.DELETED;
            else
            {
                return null;
            }

            // lower-case the extension of file names
            if (result.owner == CloudItemType.FILE)
            {
            	result.name = FileNames.lowerCaseExtension(result.name);
            }

            //size
            result.size = Integer.parseInt(getRequiredText(folder, "size"));
            result.contentHash = getOptionalText(folder, "sha1", null);
            //time
            result.modifiedTime = XmlUtils.parseDate(getRequiredText(folder, "modTime"));
            if (result.modifiedTime == null)
                return null;

            // This replaces the optional sha1 read above, so an empty sha1 element also rejects
            // the node.
            result.contentHash = getRequiredText(folder, "sha1");
            // The fileVer element must exist, but an empty version is stored as null.
            result.version = getOptionalText(folder, "fileVer", null);
        }
        catch (Exception e)
        {
            return null;
        }

        return result;
    }

    /**
     * Get Text Value of an element by Tag Name
     * 
     * @param parent Parent node
     * @param tagName Tag Name of the element
     * @param defValue Default value in case the element text is empty
     * @return Text Value of the element
     * @throws CloudException if parent node doesn't contain child 'tagName'
     */
    private static String getOptionalText(Element parent, String tagName,
            String defValue) throws CloudException
    {
        // A missing element throws; only an empty element falls back to defValue.
        Element elm = XmlUtils.findElement(parent, tagName);
        if (elm == null)
            throw new CloudException(CloudErrorCode.FSE_ERROR);
        String value = XmlUtils.getNodeText(elm);
        return value != null && value.length() != 0 ? value : defValue;
    }

    /**
     * Get Text Value of an element by Tag Name
     * 
     * @param parent Parent node
     * @param tagName Tag Name of the element
     * @return Text Value of the element
     * @throws CloudException if 'tagName' element doesn't exist or empty
     */
    public static String getRequiredText(Element parent, String tagName) throws CloudException
    {
        Element elm = XmlUtils.findElement(parent, tagName);
        if (elm == null)
            throw new CloudException(CloudErrorCode.FSE_ERROR);
        String value = XmlUtils.getNodeText(elm);
        if (value != null && value.length() != 0)
            return value;
        throw new CloudException(CloudErrorCode.FSE_ERROR);
    }
}
