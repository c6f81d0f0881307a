/*
 * Loads one layout part from the template zip under the storage temp root, names it inside the
 * presentation's slideLayouts folder and links it to a slide master. It returns null when the
 * template file, its zip entry or the built part is missing.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipEntry;

public final class SlideLayoutLoader
{
    /**
     * The archive is opened lazily and closed again before loadSlideLayout returns, so each call
     * reopens it.
     */
    private ZipPackage layoutZip;

    /**
     * Loads a default slide layout from template/defaultslidelayouts.zip
     */
    public final SlidePartHolder loadSlideLayout(StyleContext palette, int layoutIndex, int masterIndex)
    {
        SlidePartHolder result = null;

        PresentationStorage storage = PresentationStorage.getInstance();

        String zipName = "defaultslidelayouts.zip";
        String zipAbsPath = storage.getTempRoot() + "template/" + zipName;
        File templateFile = new File(zipAbsPath);

        if (templateFile.exists())
        {
            if (layoutZip == null)
            {
                layoutZip = ZipPackage.open(zipAbsPath);
            }
            if (layoutZip != null)
            {
                // Zip entries are numbered from 1, while layoutIndex starts at 0.
                String path = "slideLayout" + (layoutIndex + 1) + ".xml";
                ZipEntry entryPath = layoutZip.getZipFile().getEntry(path);
                ZipPartSource part = null;

                if (entryPath != null)
                {
                    part = new ZipPartSource(layoutZip, entryPath, null);
                }

                if (part != null)
                {
                    // The part name packs the master index into the upper bits: master 1 and
                    // layout 2 give 16 + 2 = 18, so entry slideLayout3.xml becomes
                    // /ppt/slideLayouts/slideLayout18.xml.
                    String path1 = "/ppt/slideLayouts/slideLayout" + ((masterIndex << 4) + layoutIndex) + ".xml";

                    PartBuilder builder = new PartBuilder(RelationshipType.SLIDE_LAYOUT);
                    builder.setPartName(path1);
                    builder.load(((BaseDocument) palette.getDocument()), part, null);

                    result = builder.getResult();

                    if (result != null)
                    {
                        String targetForRel = "/ppt/slideMasters/slideMaster" + masterIndex + ".xml";
                        // The relationship added here uses the fixed id rId1 and targets
                        // slideMaster followed by masterIndex and .xml.
                        result.getRelationships().add(new Relationship(RelationshipType.RELATIONSHIPS_SLIDEMASTER, targetForRel, "rId1"));
                        layoutZip.close();
                        layoutZip = null;
                        return result;
                    }
                }
                if (layoutZip != null)
                {
                    layoutZip.close();
                    layoutZip = null;
                }
            }
        }

        return result;
    }
}
