package unnamed;

import java.util.ArrayList;

/**
 * Scratch records that cell reads and writes borrow and give back, so that walking many cells
 * makes no garbage. acquire hands out a cleared record; the pools are for the main thread.
 */
final class RecordPools {
	/** Reusable instances of one record type. */
	static final class Pool<T> {
		private final ArrayList<T> free = new ArrayList<T>();
		private final Factory<T> factory;

		Pool(Factory<T> factory) {
			this.factory = factory;
		}

		T acquire() {
			T record = free.isEmpty() ? factory.create() : free.remove(free.size() - 1);
			factory.clear(record);
			return record;
		}

		void release(T record) {
			free.add(record);
		}
	}

	interface Factory<T> {
		T create();

		void clear(T record);
	}

	static final Pool<CellRecord> cellRecords = new Pool<CellRecord>(new Factory<CellRecord>() {
		@Override
		public CellRecord create() {
			return new CellRecord();
		}

		@Override
		public void clear(CellRecord record) {
			record.clear();
		}
	});

	static final Pool<ValueRecord> valueRecords = new Pool<ValueRecord>(new Factory<ValueRecord>() {
		@Override
		public ValueRecord create() {
			return new ValueRecord();
		}

		@Override
		public void clear(ValueRecord record) {
			record.clear();
		}
	});

	static final Pool<CellRange> ranges = new Pool<CellRange>(new Factory<CellRange>() {
		@Override
		public CellRange create() {
			return new CellRange();
		}

		@Override
		public void clear(CellRange record) {
			record.set(0, 0, 0, 0);
		}
	});

	private RecordPools() {
	}
}
