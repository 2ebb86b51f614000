/*
 * Receives a result as two ints, an object and the returned JSON text.
 */
package unnamed;

public  interface ResultCallback {

	public void onResult(int context, int requestCode, Object obj, String returnJson);
}
