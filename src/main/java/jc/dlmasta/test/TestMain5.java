/*
 * Declares a parameterless static main whose body is empty and does nothing.
 */
package jc.dlmasta.test;

public class TestMain5 {
public static void main() {
	
}
}
