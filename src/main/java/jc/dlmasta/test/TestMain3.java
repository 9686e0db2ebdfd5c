/*
 * Declares a varargs String main with an empty body; running it does nothing.
 */
package jc.dlmasta.test;

public class TestMain3 {
public static void main(String... args) {
	
}
}
