package velverex.process.command;

import velverex.Cubie;

public class Command extends velverex.process.Process {

	private int startCount;
	private int endCount;
	private int counter;

	public Command(Cubie cubie) {
		this(cubie, IDLE);
	}

	public Command(Cubie cubie, int initState) {
		this(cubie, initState, 40, 0);
	}

	public Command(Cubie cubie, int initState, int _startCount, int _endCount) {
		super(cubie, initState);
		startCount = _startCount;
		endCount = _endCount;
		counter = 0;
		// init() runs inside this constructor, before subclass field initializers and constructor
		// bodies.
		init();
	}

	// IDLE until startCount, RUN until endCount, then FIN
	public boolean loop() {
		switch (state) {
		case IDLE:
			idle();
			// startCount 0 never leaves idle; with the default 40, idle runs 42 times before run
			// starts.
			if (startCount > 0 && counter > startCount) {
				state = RUN;
			}
			break;
		case RUN:
			run();
			// endCount 0, the default, never ends run by count; the subclass must set FIN
			// itself.
			if (endCount > 0 && counter > endCount) {
				state = FIN;
			}
			break;
		case FIN:
			if (hasKeySemaphore)
				putKeySemaphore();
			fin();
			return false;
		}

		counter++;
		return true;
	}

	protected void init() {
	}

	protected void idle() {
	}

	protected void run() {
	}

	protected void fin() {
	}
}
