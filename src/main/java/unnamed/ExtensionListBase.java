/*
 * Wraps each ext child in an ImageProps, keeping the order childrenByName returns; no such
 * children gives an empty array.
 */
package unnamed;

class ExtensionListBase extends XmlElement {


	public ImageProps[] getExt()
	{
		XmlNode[] childList = this.childrenByName("ext");
		int sz = childList.length; 
		ImageProps[] l = new ImageProps[sz];
		for(int i = 0; i < sz; i++)
		{
			l[i] = new ImageProps(childList[i]);
		}
		return l;
	}	
}
