/*
 * Declares a main that takes one String rather than an array, with empty body.
 */
package jc.dlmasta.test;

public class TestMain2 {
public static void main(String	args)	{
	
}
}
