package unnamed;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used to parse xml data from responses after a server request.
 *
 */
public final class ResultParser
{
    /**
     * Get web result from xml data.
     * The result is represented in readable strings which are mapped to CloudErrorCode.
     * If doc is null, FSE_GENERAL_ERROR is returned; if no known result is found, FSE_ERROR is returned.
     *
     * @param doc xml data from a request result.
     * @return the corresponding CloudErrorCode pointing to the result.
     */
    public static CloudErrorCode parseResult(Document doc)
    {
        // A missing document is reported as FSE_GENERAL_ERROR, which is kept apart from FSE_ERROR
        // for unknown results.
        if (doc == null)
            return CloudErrorCode.FSE_GENERAL_ERROR;

        Element root = doc.getDocumentElement();
        if (root == null)
            return CloudErrorCode.FSE_ERROR;

        String text = null;
        // Two response formats: an xLive root carries the result as an attribute, and a wss root
        // carries it as the text of its first descendant "result" element.
        if (root.getTagName().equals("xLive"))
        {
            text = root.getAttribute("result");
        }
        else if (root.getTagName().equals("wss"))
        {
            Element resultItem = XmlUtils.findElement(root, "result");
            if (resultItem != null)
                text = XmlUtils.getNodeText(resultItem);
        }

        // Any other root tag leaves text null, which lookupResult turns into FSE_ERROR.
        return lookupResult(text);
    }

    /**
     * Get CloudErrorCode based on result string.
     *
     * @param result result string.
     * @return the corresponding CloudErrorCode
     */
    public static CloudErrorCode lookupResult(String result)
    {
        // A null or unknown string gives FSE_ERROR, never null, so callers can compare the code
        // directly.
        if (result == null)
            return CloudErrorCode.FSE_ERROR;

        CloudErrorCode icd = resultCodes.get(result);
        return icd != null ? icd : CloudErrorCode.FSE_ERROR;
    }

    /**
     * Maps from web result strings to corresponding CloudErrorCode.
     *
     */
    public static final HashMap<String, CloudErrorCode> resultCodes = new HashMap<String, CloudErrorCode>()
    {
        // The anonymous HashMap subclass is Serializable, so it declares its own serial version.
        private static final long serialVersionUID = 8885696720528563632L;
        {
            // Keys are matched exactly, including case, against the server's result text.
            put("ok", CloudErrorCode.FSE_OK);
            put("clientNoLogin", CloudErrorCode.FSE_CLIENTNOLOGIN);
            put("clientNoMethod", CloudErrorCode.FSE_CLIENTNOMETHOD);
            put("clientBadParams", CloudErrorCode.FSE_CLIENTBADPARAMS);
            put("clientTooFrequent", CloudErrorCode.FSE_CLIENTTOOFREQUENT);
            put("serverDeny", CloudErrorCode.FSE_SERVERDENY);
            put("serverBusy", CloudErrorCode.FSE_SERVERBUSY);
            put("serverError", CloudErrorCode.FSE_SERVERERROR);
            put("clientTokenExpired", CloudErrorCode.FSE_CLIENTTOKENEXPIRED);
            put("methodVersionNotMatch", CloudErrorCode.FSE_METHODVERSIONNOTMATCH);
            put("serverDenyReadOnly", CloudErrorCode.FSE_SERVERDENYREADONLY);

            put("accountServerError", CloudErrorCode.FSE_ACCOUNTSERVER_ERROR);
            // An unknown passport and a wrong password both map to one code, so callers cannot
            // tell them apart.
            put("passportNotExists", CloudErrorCode.FSE_NAME_PASSWORD_ERROR);
            put("passwordError", CloudErrorCode.FSE_NAME_PASSWORD_ERROR);
            put("accountNotActive", CloudErrorCode.FSE_ACCOUNTNOTACTIVE);
            put("accountNotMatch", CloudErrorCode.FSE_ACCOUNTNOTMATCH);

            put("forbidden", CloudErrorCode.FSE_FORBIDDEN);
            put("targetNotExist", CloudErrorCode.FSE_TARGETNOTEXIST);
            put("getFileKeyFailed", CloudErrorCode.FSE_GETFILEKEYFAILED);
            put("emptyFile", CloudErrorCode.FSE_EMPTYFILE);
            put("storageError", CloudErrorCode.FSE_STORAGEERROR);
            put("dataOperationFailed", CloudErrorCode.FSE_DATAOPERATIONFAILED);
            put("badStub", CloudErrorCode.FSE_BADSTUB);
            put("failureToApplyStub", CloudErrorCode.FSE_FAILURETOAPPLYSTUB);
            put("targetExist", CloudErrorCode.FSE_TARGETEXIST);
        }
    };
}
