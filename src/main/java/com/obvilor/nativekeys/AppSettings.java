/*
 * Lazily created singleton that caches values returned by native methods. Loading the class runs
 * System.loadLibrary("b"), so that library must be present before any use. getInstance builds the
 * instance and fills the fields through loadNames on its first call only. The getters return the
 * cached fields directly, so callers of the byte-array getters share the same arrays.
 */
package com.obvilor.nativekeys;

public class AppSettings
{
	public native String getStringFromJNI();

	private byte[] myNameBytes = null;
	private byte[] myName2Bytes = null;
	private byte[] parentNameBytes = null;
	private byte[] herNameBytes = null;

    private String wxNameAText = null;
    private String wxNameBText = null;
    private String wxNameCText = null;

	private native byte[] getMyName();
	private native byte[] getMyName2();
	private native byte[] getParentName();
	private native byte[] getHerName();
	private native String getWXNameA();
    private native String getWXNameB();
    private native String getWXNameC();
	private native byte[] getGirlHair();
	private native byte[] getBoyHair();

	private static AppSettings instance = null;
	
	static
	{
		System.loadLibrary("b");
	}
	
	private AppSettings()
	{
	}

	private void loadNames()
	{
		myNameBytes = getMyName();
		myName2Bytes = getMyName2();
		parentNameBytes = getParentName();
		herNameBytes = getHerName();
        // The three native strings are wrapped in new String copies, while the byte arrays above
        // are stored as returned.
        wxNameAText = new String(getWXNameA());
        wxNameBText = new String(getWXNameB());
        wxNameCText = new String(getWXNameC());
	}

	public static AppSettings getInstance()	{
		if (instance == null)
		{
			instance = new AppSettings();
			instance.loadNames();
		}
		return instance;
	}

	public byte[] getA(){return myNameBytes;}
	public byte[] getB(){return myName2Bytes;}
	public byte[] getC(){return parentNameBytes;}
	public byte[] getD(){return herNameBytes;}
    public String getWXA(){return wxNameAText;}
    public String getWXB(){return wxNameBText;}
    public String getWXC(){return wxNameCText;}
}
