package velverex.process;

/**
 * The caller drives this once per frame and stops calling loop() once it returns false.
 */
public interface ProcessInterface {
	/**
	 * STATEの値
	 * <br>state == IDLEならidle()が毎フレーム呼び出されるが、run()は呼ばれない
	 * <br>state == RUNならrun()が毎フレーム呼び出されるが、idle()は呼ばれない
	 * <br>state == FINならfin()が呼ばれ、loop()はfalseを返す
	 **/
	public static final int IDLE = 0, RUN = 1, FIN = 2;

	/**
	 * STATEをセットするメソッド
	 */
	public void setState(int state);

	/**
	 * 現在のSTATEを返す
	 */
	public int getState();

	/**
	 * プロセスを実行する
	 * 毎フレーム呼び出される
	 **/
	public boolean loop();

	/**
	 * キーボード入力を受け付ける
	 **/
	public void keyInput(char key, int keyCode);

	/**
	 * キーセマフォを持っているかどうか返す
	 */
	public boolean hasKeySemaphore();
}
