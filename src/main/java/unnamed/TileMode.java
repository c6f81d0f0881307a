/*
 * Four tile modes; FillStyle uses STRETCH as its default tile mode.
 */
package unnamed;

public enum TileMode {
	NULL,
	TILE,
	STRETCH,
	REPEAT
}
