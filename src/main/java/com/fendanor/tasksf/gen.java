/*
 * Persists main's _itemlist as one serialized object at position 0 of the file named by main's
 * _filedir and _filename, using RandomAccessFile. _savelist writes the list and _loadlist replaces
 * main's list with what it reads back. Both reach main only through mostCurrent, so main's fields
 * must be set before either is called.
 */
package com.fendanor.tasksf;

public class gen {
	private static gen mostCurrent = new gen();
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public anywheresoftware.b4a.keywords.Common __c = null;
	public com.fendanor.tasksf.main _main = null;
	public com.fendanor.tasksf.starter _starter = null;
	// Reads the stored item list back from the data file
	public static String  _loadlist(anywheresoftware.b4a.BA ba) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _file1 = null;
_file1 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// The file is reopened on every call, and no handle is kept between load and save.
_file1.Initialize(gen.mostCurrent._main._filedir,gen.mostCurrent._main._filename,false);
try {
// Position 0 matches where _savelist writes; the stored object must be a java.util.List or the
// cast fails.
gen.mostCurrent._main._itemlist = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_file1.ReadObject(0)));
} finally {
// Closing in finally releases the file even when the read or cast throws.
_file1.Close();
}
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
	// Writes the item list to the data file
public static String  _savelist(anywheresoftware.b4a.BA ba) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _file1 = null;
_file1 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_file1.Initialize(gen.mostCurrent._main._filedir,gen.mostCurrent._main._filename,false);
// The whole list is written at position 0, the position _loadlist reads from.
_file1.WriteObject(gen.mostCurrent._main._itemlist.getObject(),false,0);
_file1.Close();
return "";
}
}
