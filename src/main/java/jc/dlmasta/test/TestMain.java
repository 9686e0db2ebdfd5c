/*
 * Declares the standard static main with an empty body; running it does nothing.
 */
package jc.dlmasta.test;

public class TestMain {
public static void main(String[] args) {
	
}
}
