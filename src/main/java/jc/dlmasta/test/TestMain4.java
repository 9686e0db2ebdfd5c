/*
 * Declares a main taking varargs int instead of String, with empty body.
 */
package jc.dlmasta.test;

public class TestMain4 {
public static void main(int... args) {
	
}
}
