// The project's replacement for the maker's jc.lib class JcURobot: only the members the project calls.
package jc.lib.gui.output.robot;

import java.awt.Toolkit;

import jc.lib.lang.thread.JcUThread;

public class JcURobot {
	private JcURobot() {}

	public static void beep(final int pCount) {
		for (int i = 0; i < pCount; i++) {
			if (i > 0) JcUThread.sleep(200);
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
