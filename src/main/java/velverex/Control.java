/*
 * Keeps a shared list of running processes for one Cubie, starting with a single Typing process,
 * and steps them each time loop is called. A process is dropped once its loop returns false, and
 * keyInput hands every key event to every process still listed. The static command methods build a
 * Command subclass by reflection, passing it the shared cubie plus either a color array or a
 * direction, and queue it on the same list. The cubie and the list are static and only set by the
 * constructor, so a Control must exist before any command call.
 */
package velverex;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

import velverex.process.Process;
import velverex.process.Typing;
import velverex.process.command.Command;

public class Control {
	private static Cubie cubie;
	private static Vector<Process> process;

	public Control(Cubie cubie) {
		Control.cubie = cubie;
		process = new Vector<Process>();
		process.add(new Typing(cubie, 1, 5));
	}

	public void loop() {
		Enumeration<Process> e = process.elements();
		while (e.hasMoreElements()) {
			Process t = e.nextElement();
			if (!t.loop()) {
				System.out.println("FINISH : " + t);
				process.remove(t);
			}
		}
	}

	/**
	 * Looks up the commandClass constructor taking exactly (Cubie, int[]) and calls it with the
	 * shared cubie. The command joins the list and first runs on the next loop call. Any
	 * reflection failure is printed and null is returned, so callers must allow for null.
	 */
	public static Command command(Class commandClass, int[] color) {
		try {
			Class[] cs = { Cubie.class, int[].class };
			Constructor cr = commandClass.getConstructor(cs);
			Object[] objs = { Control.cubie, color };
			Command cmd = (Command) cr.newInstance(objs);
			process.add(cmd);
			return cmd;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Command command(Class commandClass, int direction) {
		try {
			// getConstructor matches types exactly, so the command must declare an Integer
			// parameter here, not int, or NoSuchMethodException is printed and null returned.
			Class[] cs = { Cubie.class, Integer.class };
			Constructor cr = commandClass.getConstructor(cs);
			Integer dr = new Integer(direction);
			Object[] objs = { Control.cubie, dr };
			Command cmd = (Command) cr.newInstance(objs);
			process.add(cmd);
			return cmd;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void addProcess(Process p) {
		process.add(p);
	}

	public boolean keyInput(char key, int keyCode) {
		Enumeration<Process> e = process.elements();
		while (e.hasMoreElements()) {
			Process p = e.nextElement();
			p.keyInput(key, keyCode);
		}
		// Always false, whatever the processes did with the key.
		return false;
	}

}
