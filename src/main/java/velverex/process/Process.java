/*
 * Base class for per-frame processes: loop() calls idle() or run() each frame according to state,
 * and in FIN it releases the key semaphore, leaves the wait queue, calls fin() and returns false.
 * Subclasses override those hooks and keyEvent(). The key semaphore and its wait queue are static,
 * shared by every Process; keySemaphore true means nobody holds it.
 */
package velverex.process;

import java.util.Vector;

import velverex.Cubie;

public class Process implements ProcessInterface {
	protected Cubie cubie;

	protected int state = ProcessInterface.IDLE;
	protected boolean RECEIVE_KEY = false;
	protected boolean hasKeySemaphore;
	public boolean ALT = false, SHIFT = false, CONTROL = false;
	public static Vector keySemaphoreWait = new Vector();
	public static boolean keySemaphore = true;

	public Process(Cubie c) {
		this(c, ProcessInterface.IDLE);
	}

	public Process(Cubie cubie, int initState) {
		this.cubie = cubie;
		// Out-of-range states are clamped, e.g. 5 becomes FIN and -1 becomes IDLE.
		if (initState < ProcessInterface.IDLE)
			initState = ProcessInterface.IDLE;
		else if (initState > ProcessInterface.FIN)
			initState = ProcessInterface.FIN;
		state = initState;
	}

	public boolean loop() {
		switch (state) {
		case ProcessInterface.IDLE:
			idle();
			break;
		case ProcessInterface.RUN:
			run();
			break;
		case ProcessInterface.FIN:
			// The semaphore is released before fin(), so a waiting process gets it even though
			// this one stops. A process still waiting for it leaves the queue.
			if (hasKeySemaphore)
				putKeySemaphore();
			keySemaphoreWait.remove(this);
			fin();
			return false;
		}
		return true;
	}

	protected void idle() {
	};

	protected void run() {
	};

	protected void fin() {
	};

	protected void keyEvent(char key, int keyCode) {
	};

	/**
	 * Takes the semaphore if it is free; otherwise queues this process so putKeySemaphore can
	 * grant it later.
	 */
	protected void getKeySemaphore() {
		if (keySemaphore) {
			hasKeySemaphore = true;
			keySemaphore = false;
		} else {
			keySemaphoreWait.add(this);
		}
	}

	protected void putKeySemaphore() {
		if (hasKeySemaphore == true) {
			hasKeySemaphore = false;
			keySemaphore = true;
			System.out.println("keySemaphore::" + keySemaphore);
			// 待っているプロセスがあれば先頭にセマフォを渡す
			if (keySemaphoreWait.size() > 0) {
				Process wp = (Process) keySemaphoreWait.elementAt(0);
				// The semaphore was just freed, so this call hands it straight to the waiting
				// process.
				wp.getKeySemaphore();
				keySemaphoreWait.removeElementAt(0);
			}
		}
	}

	public boolean hasKeySemaphore() {
		return hasKeySemaphore;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void keyInput(char key, int keyCode) {
		// キー受付が有効で、キーセマフォが空いているか自分が有していれば
		if (RECEIVE_KEY) {
			if (keySemaphore || hasKeySemaphore) {
				keyEvent(key, keyCode);
			}
		}
	}
}
