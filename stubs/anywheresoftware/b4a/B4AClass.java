// Stands in for the B4A runtime's B4AClass.
package anywheresoftware.b4a;

public interface B4AClass {
	abstract class ImplB4AClass {
		public BA ba;
	}
}
