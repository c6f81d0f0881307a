package unnamed;

/**
 * Where a part's document tree is: not read yet (or dropped again), read and in memory, swapped out
 * to the pool, or kept in memory for good (a part made in the program).
 */
public enum PartState {
	NOT_IMPORT,
	IN_MEM,
	IN_POOL,
	ALWAYSIN_MEM;
}
