/*
 * Immutable pair of a numeric code and a payload of type T.
 */
package unnamed;

public class Result<T> {
	public final int code;
	public final T data;

	public Result(int code, T data) {
		this.code = code;
		this.data = data;
	}
}
