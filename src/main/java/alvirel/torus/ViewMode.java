package alvirel.torus;

public enum ViewMode {
	ONE_BY_ONE, TWO_BY_TWO, THREE_BY_THREE;

	/** The number written to and read from TorusClientData.txt. */
	public int getValue() {
		return this.ordinal();
	}

	/** The number of board copies drawn along each side. */
	public int toSize() {
		return this.ordinal() + 1;
	}
}
