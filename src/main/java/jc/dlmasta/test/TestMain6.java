/*
 * Declares a static main taking varargs Strings that returns the int 0.
 */
package jc.dlmasta.test;

public class TestMain6 {
public static int main(String... args) {
	return 0;
}
}
