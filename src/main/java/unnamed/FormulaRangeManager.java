package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 公式范围管理器，维护工作表中的公式范围和共享公式范围
 * 核心功能：
 * 1. 维护公式范围树，定位包含公式的单元格区域
 * 2. 管理共享公式范围，处理单元格变更时的范围位移
 * 3. 将共享公式展开为普通公式
 * 4. 使用缓存加速共享公式范围的查找
 */
public class FormulaRangeManager {
	/** 范围查找缓存，以工作表索引、行号、列号为键 */
	public static final LruCache<Long, RangeEntry> rangeCache = new LruCache<>(100);
	/** 公式范围树，存储工作表中所有包含公式的单元格区域 */
	private RangeTree<RangeEntry> formulaRanges = new RangeTree<>();
	/** 共享公式范围树，存储工作表中所有共享公式范围 */
	private RangeTree<RangeEntry> sharedRanges = new RangeTree<>();
	/** 所属工作表模型 */
	private Sheet model;

	/**
	 * 构造函数
	 *
	 * @param model 所属工作表模型
	 */
	public FormulaRangeManager(Sheet model) {
		this.model = model;
	}

	/**
	 * 处理单元格变更事件
	 * 根据事件类型，展开受影响区域内的共享公式
	 *
	 * @param event 变更事件
	 * @param other 目标工作表公式范围管理器
	 */
	private void transferRecord(CellChange event, FormulaRangeManager other) {
		// Paste events expand shared formulas on both sheets; other events use the affected range,
		// and a null range changes nothing.
		switch (event.type) {
			case CUTPASTE:
			case COPYPASTE:
				// 剪切/复制粘贴事件：更新源和目标范围
				updateRange(event.sourceRange);
				other.updateRange(event.targetRange);
				break;
			default:
				// 其他事件：计算受影响范围并更新
				CellRange range = RangeShifter.getAffectedRange(event);
				if (range != null) {
					updateRange(range);
				}
				break;
		}

	}

	/**
	 * 位移公式范围，处理单元格变更时的范围更新
	 * 遍历受影响的公式范围，计算位移后的新范围并更新范围树
	 *
	 * @param event      变更事件
	 * @param entryList  待处理的公式范围列表
	 * @param targetRange 目标工作表公式范围管理器
	 */
	private void shiftRanges(CellChange event, List<RangeEntry> entryList,
			FormulaRangeManager targetRange) {
		for (RangeEntry e : entryList) {
			// 创建原始范围
			CellRange range = new CellRange(e.firstRow, e.firstCol, e.lastRow, e.lastCol);

			// 计算位移后的新范围
			CellRange moved = RangeShifter.shiftRange(event, range);
			if (moved == null) {
				// 无效范围：移除该公式范围
				formulaRanges.put(range, e);
			} else if (!moved.equals(range)) {
				// 范围已变更：更新范围树
				formulaRanges.put(range, e);
				// The entry is rewritten only after the old range, built from these same fields,
				// has gone to the tree; columns narrow to short.
				e.firstCol = (short) moved.first.col;
				e.firstRow = moved.first.row;
				e.lastCol = (short) moved.last.col;
				e.lastRow = moved.last.row;

				// The same entry object joins the target manager's tree under its new bounds.
				targetRange.formulaRanges.add(moved, e);
			}
		}
	}

	/**
	 * 重新应用共享公式范围，将共享公式替换为普通公式
	 * 遍历共享公式范围内的所有单元格，替换为普通公式
	 *
	 * @param range 共享公式范围
	 */
	private void reapplyRange(RangeEntry range) {
		// Only cells with idType 3 holding exactly one type-1 token are rewritten. Each gets
		// tokens resolved for its own row and column, added to the value pool as new bytes, and
		// idType becomes 1. One record and buffer are reused across cells.
		ValueTypePool valuePool = model.getValuePool();
		CellRecord rec = new CellRecord();
		ValueRecord buffer = new ValueRecord();
		for (int row = range.firstRow, lastRow = range.lastRow; row <= lastRow; row++) {
			for (int col = range.firstCol, lastCol = range.lastCol; col <= lastCol; col++) {
				// 获取单元格记录
				model.loadCell(row, col, rec);

				// 检查单元格类型
				if (rec.idType != 3) {
					continue;
				}

				// 读取并解析公式 Token
				valuePool.readBytes(rec.id, buffer);
				Ptg[] tokens = Ptg.parse(buffer.getType(), new ByteReader(buffer.getData()));
				if (tokens.length != 1 || tokens[0].getType() != 1) {
					continue;
				}

				// 替换为普通公式引用
				Ptg[] plainRef = getFormulaTokens(range, row, col);
				byte[] bytes = new byte[Ptg.sizeOf(plainRef)];
				Ptg.write(plainRef, bytes, 0);
				buffer.setData(Ptg.extraOf(plainRef), bytes);

				rec.id = valuePool.bytesId(buffer);
				rec.idType = 1;
				model.storeCell(row, col, rec);
			}
		}
	}

	/**
	 * 判断共享公式范围或其引用的区域是否与指定范围相交
	 * 解析共享公式的 Token，按范围的首尾单元格计算引用区域后判断
	 *
	 * @param range 目标范围
	 * @param entry 共享公式范围
	 * @return 是否相交
	 */
	private boolean shiftFormula(CellRange range, RangeEntry entry) {
		// True if the range meets the shared block itself or any area its shared tokens point at.
		if (range.intersects(new CellRange(entry.firstRow, entry.firstCol, entry.lastRow, entry.lastCol))) {
			return true;
		}

		// Tokens are parsed once and kept on the entry; getFormulaTokens fills the same cache.
		if (entry.cachedTokens == null) {
			entry.cachedTokens = entry.formulaRecord.parseTokens();
		}
		Ptg[] cachedTokens = entry.cachedTokens;
		CellRange shared = null, area = null;
		for (int i = 0; i < cachedTokens.length; i++) {
			if (cachedTokens[i] instanceof SharedRefPtg) {
				SharedRefPtg ref = (SharedRefPtg) cachedTokens[i];
				int row1 = entry.firstRow;
				int row2 = entry.lastRow;
				short col1 = entry.firstCol;
				short col2 = entry.lastCol;
				if (shared == null) {
					shared = new CellRange();
				}
				// Relative parts are offset by the block's first cell for the start and its last
				// cell for the end. Example: relative row offset 2 over block rows 10..20 gives
				// rows 12..22.
				shared.first.row = shiftRow(ref.getRow(), row1, ref.isRowRelative());
				shared.first.col = shiftCol(ref.getCol(), col1, ref.isColRelative());
				shared.last.row = shiftRow(ref.getRow(), row2, ref.isRowRelative());
				shared.last.col = shiftCol(ref.getCol(), col2, ref.isColRelative());
				if (range.intersects(shared)) {
					return true;
				}
			} else if (cachedTokens[i] instanceof SharedAreaPtg) {
				SharedAreaPtg ref = (SharedAreaPtg) cachedTokens[i];
				int row1 = entry.firstRow;
				int row2 = entry.lastRow;
				short col1 = entry.firstCol;
				short col2 = entry.lastCol;
				if (area == null) {
					area = new CellRange();
				}
				area.first.row = shiftRow(ref.getFirstRow(), row1, ref.isRelFirstRow());
				area.first.col = shiftCol(ref.getFirstCol(), col1, ref.isRelFirstCol());
				area.last.row = shiftRow(ref.getLastRow(), row2, ref.isRelLastRow());
				area.last.col = shiftCol(ref.getLastCol(), col2, ref.isRelLastCol());
				if (range.intersects(area)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 解析共享公式的 Token，返回针对目标单元格的实际公式 Token
	 * 解析结果缓存在范围对象中，避免重复解析共享公式
	 *
	 * @param range          共享公式范围
	 * @param cellRow        目标单元格行号
	 * @param cellColumn     目标单元格列号
	 * @return 目标单元格的实际公式 Token
	 */
	public static Ptg[] getFormulaTokens(RangeEntry range, int cellRow, int cellColumn) {
		if (range.cachedTokens == null) {
			range.cachedTokens = range.formulaRecord.parseTokens();
		}

		return FormulaUtil.resolveTokens(range.cachedTokens, cellRow,
				cellColumn, ExcelVersion.EXCEL97);
	}

	/**
	 * 位移行号，处理共享公式的行位移
	 *
	 * @param row     原始行号
	 * @param delta   位移量
	 * @param relative 是否为相对引用
	 * @return 位移后的行号
	 */
	private static int shiftRow(int row, int delta, boolean relative) {
		// relative refs are offsets; the result wraps around past the max row
		return relative ? (row + delta) % ExcelVersion.EXCEL97.getMaxRows() : row;
	}

	/**
	 * 将普通公式 Token 转换为相对于指定单元格的共享公式 Token
	 * 相对引用的行列减去该单元格的位置，超出范围时回绕
	 *
	 * @param tokens 普通公式 Token
	 * @param row    基准单元格行号
	 * @param col    基准单元格列号
	 * @return 共享公式 Token
	 */
	public static Ptg[] toSharedTokens(Ptg[] tokens, int row, int col) {
		// Relative parts become offsets from (row, col); adding the maximum before subtracting
		// keeps the % operand non-negative. Example: row 3 against base row 5 becomes maxRows - 2,
		// and shiftRow(maxRows - 2, 5, true) wraps back to 3. Absolute parts and the ptg class are
		// kept.
		int length = tokens.length;
		Ptg[] result = new Ptg[length];
		for (int i = 0; i < length; i++) {
			Ptg token = tokens[i];
			if (token.getType() == 36) {
				RefPtg ref = (RefPtg) token;
				SharedRefPtg relativeRef = new SharedRefPtg(ref.isRowRelative()
						? (ref.getRow() + ExcelVersion.EXCEL97.getMaxRows() - row) % ExcelVersion.EXCEL97.getMaxRows()
						: ref.getRow(), ref.isColRelative()
						? (ref.getCol() + ExcelVersion.EXCEL97.getMaxCols() - col) % ExcelVersion.EXCEL97.getMaxCols()
						: ref.getCol(),
						ref.isRowRelative(), ref.isColRelative());
				relativeRef.setPtgClass(ref.getPtgClass());
				result[i] = relativeRef;
			} else if (token.getType() == 37) {
				AreaPtg areaRef = (AreaPtg) token;
				SharedAreaPtg relativeArea = new SharedAreaPtg(areaRef.isRelFirstRow()
						? (areaRef.getFirstRow() + ExcelVersion.EXCEL97.getMaxRows() - row) % ExcelVersion.EXCEL97.getMaxRows()
						: areaRef.getFirstRow(),
						areaRef.isRelLastRow()
						? (areaRef.getLastRow() + ExcelVersion.EXCEL97.getMaxRows() - row) % ExcelVersion.EXCEL97.getMaxRows()
						: areaRef.getLastRow(),
						areaRef.isRelFirstCol()
						? (areaRef.getFirstCol() + ExcelVersion.EXCEL97.getMaxCols() - col) % ExcelVersion.EXCEL97.getMaxCols()
						: areaRef.getFirstCol(),
						areaRef.isRelLastCol()
						? (areaRef.getLastCol() + ExcelVersion.EXCEL97.getMaxCols() - col) % ExcelVersion.EXCEL97.getMaxCols()
						: areaRef.getLastCol(),
						areaRef.isRelFirstRow(), areaRef.isRelLastRow(),
						areaRef.isRelFirstCol(), areaRef.isRelLastCol());
				relativeArea.setPtgClass(areaRef.getPtgClass());
				result[i] = relativeArea;
			} else {
				// Tokens already in shared form throw IllegalArgumentException; any other token is
				// reused as is.
				if (token instanceof SharedRefPtg || token instanceof SharedAreaPtg) {
					throw new IllegalArgumentException("wrong type of ptg for shared formula:"
							+ String.valueOf(token.getClass()));
				}
				result[i] = token;
			}
		}
		return result;
	}

	/**
	 * 位移列号，处理共享公式的列位移
	 *
	 * @param col     原始列号
	 * @param delta   位移量
	 * @param relative 是否为相对引用
	 * @return 位移后的列号
	 */
	private static int shiftCol(int col, int delta, boolean relative) {
		// relative refs are offsets; the result wraps around past the max column
		return relative ? (col + delta) % ExcelVersion.EXCEL97.getMaxCols() : col;
	}

	/**
	 * 判断指定范围是否包含公式
	 *
	 * @param range 目标范围
	 * @return 是否包含公式
	 */
	public final boolean hasFormulaIn(CellRange range) {
		List<RangeEntry> results = new ArrayList<>();
		formulaRanges.findAll(range, results);
		return results.size() != 0;
	}

	/**
	 * True when no array formula block lies partly inside the range, so that the range can be
	 * moved or overwritten as a whole.
	 */
	public final boolean covers(CellRange range) {
		List<RangeEntry> results = new ArrayList<>();
		formulaRanges.findAll(range, results);
		for (RangeEntry e : results) {
			if (e.firstRow < range.first.row || e.lastRow > range.last.row || e.firstCol < range.first.col
					|| e.lastCol > range.last.col) return false;
		}
		return true;
	}

	/**
	 * 展开与指定范围相关的共享公式
	 * 找出范围本身或引用区域与目标范围相交的共享公式范围，并替换为普通公式
	 *
	 * @param range 目标范围
	 */
	public final void updateRange(CellRange range) {
		// Every shared block on the sheet is tested, not only those inside range, because a block
		// outside range can still refer into it.
		List<RangeEntry> sharedRangesList = new ArrayList<>();
		sharedRanges.findAll(model.getBounds(), sharedRangesList);
		// Filters backwards so removing by index never skips an entry; filtering finishes before
		// any cell is rewritten.
		for (int i = sharedRangesList.size() - 1; i >= 0; i--) {
			if (!shiftFormula(range, sharedRangesList.get(i))) {
				sharedRangesList.remove(i);
			}
		}

		for (RangeEntry e : sharedRangesList) {
			reapplyRange(e);
		}
	}

	/**
	 * 添加公式范围，将公式添加到范围树中
	 * 使用复制的 FormulaRecord 对象
	 *
	 * @param firstRow      起始行号（含）
	 * @param lastRow       结束行号（含）
	 * @param firstCol      起始列号（含）
	 * @param lastCol       结束列号（含）
	 * @param formulaRecord 公式记录
	 */
	public final void addRange(int firstRow, int lastRow, short firstCol, short lastCol, FormulaRecord formulaRecord) {
		// Bounds are inclusive and checked only with assertions enabled. The entry holds
		// formulaRecord.copy(), not the caller's object.
		assert firstRow >= 0 && firstRow <= 0xffff : firstRow;
		assert lastRow >= 0 && lastRow <= 0xffff : lastRow;
		assert firstCol >= 0 && firstCol <= 0xff : firstCol;
		assert lastCol >= 0 && lastCol <= 0xff : lastCol;
		RangeEntry entry = new RangeEntry(firstRow, lastRow, firstCol, lastCol, formulaRecord.copy());
		formulaRanges.add(new CellRange(firstRow, firstCol, lastRow, lastCol), entry);
	}

	/**
	 * 查找包含指定单元格的范围
	 * 优先从缓存中查找，缓存未命中则从范围树中查找；
	 * 以该单元格为左上角的范围会被缓存，否则返回找到的第一个范围
	 *
	 * @param row   单元格行号
	 * @param col   单元格列号
	 * @param shared 是否查找共享公式范围
	 * @return 找到的范围，未找到返回 null
	 */
	public final RangeEntry findRange(int row, short col, boolean shared) {
		// The cache is static and shared by every manager, so the sheet index takes bits 48 and
		// up, the row bits 16 to 47, the column bits 0 to 15. Example: sheet 1, row 2, col 3 gives
		// 0x0001000000020003.
		final long selfKey0 = ((long) model.getSheetIndex()) << 48 |
				((long) row & 0xffffffffL) << 16 | (long) col & 0xffffL;
		RangeEntry range = rangeCache.get(selfKey0);
		if (range != null && (range.firstRow != row || range.firstCol != col)) {
			range = null;
		}
		if (range == null) {
			CellRange tempRange = RecordPools.ranges.acquire();
			try {
				RangeTree<RangeEntry> tree = shared ? sharedRanges : formulaRanges;
				List<RangeEntry> results = new ArrayList<>();
				tempRange.set(row, col, row, col);
				tree.findAll(tempRange, results);
				// Only an entry whose top-left cell is (row, col) is cached; otherwise the first
				// hit is returned uncached, or null when nothing covers the cell.
				if (results.size() > 0) {
					for (int i = 0, s = results.size(); i < s; ++i) {
						range = results.get(i);
						if (range.firstRow == row && range.firstCol == col) {
							rangeCache.put(selfKey0, range);
							return range;
						}
					}
					return results.get(0);
				}
			} finally {
				RecordPools.ranges.release(tempRange);
			}
			range = null;
		}
		return range;
	}

	/**
	 * 添加共享公式范围，将共享公式添加到范围树中
	 * 使用复制的 FormulaRecord 对象
	 *
	 * @param firstRow      起始行号（含）
	 * @param lastRow       结束行号（含）
	 * @param firstCol      起始列号（含）
	 * @param lastCol       结束列号（含）
	 * @param formulaRecord 公式记录
	 */
	public final void addSharedRange(int firstRow, int lastRow, short firstCol, short lastCol, FormulaRecord formulaRecord) {
		assert firstRow >= 0 && firstRow <= 0xffff : firstRow;
		assert lastRow >= 0 && lastRow <= 0xffff : lastRow;
		assert firstCol >= 0 && firstCol <= 0xff : firstCol;
		assert lastCol >= 0 && lastCol <= 0xff : lastCol;
		RangeEntry entry = new RangeEntry(firstRow, lastRow, firstCol, lastCol, formulaRecord.copy());
		sharedRanges.add(new CellRange(firstRow, firstCol, lastRow, lastCol), entry);
	}

	/**
	 * 复制公式范围到目标工作表
	 * 处理单元格变更事件，更新源和目标工作表的公式范围
	 *
	 * @param event      变更事件
	 * @param targetRange 目标工作表公式范围管理器
	 */
	public final void copyRanges(CellChange event, FormulaRangeManager targetRange) {
		ArrayList<RangeEntry> entryList = new ArrayList<>();
		formulaRanges.findAll(RangeShifter.getAffectedRange(event), entryList);
		shiftRanges(event, entryList, targetRange);
		transferRecord(event, targetRange);
	}

	/**
	 * 判断指定单元格是否包含公式
	 * 查找包含该单元格的公式范围，判断是否存在公式
	 *
	 * @param row 单元格行号
	 * @param col 单元格列号
	 * @return 是否包含公式
	 */
	public final boolean hasRangeAt(int row, int col) {
		List<RangeEntry> results = new ArrayList<>();
		// 查找包含该单元格的公式范围
		formulaRanges.findAt(new CellPosition(row, col), results);
		return results.size() != 0;
	}

	/**
	 * 刷新共享公式范围
	 * 查找包含该单元格的共享公式范围，并将其展开为普通公式
	 *
	 * @param row   单元格行号
	 * @param col   单元格列号
	 */
	public final void refreshRange(int row, short col) {
		// 查找包含该单元格的共享公式范围
		RangeEntry range = findRange(row, col, true);
		if (range != null) {
			reapplyRange(range);
		}
	}

	/**
	 * 刷新单元格所属的共享公式范围
	 * 读取单元格的共享公式引用，找到对应的共享公式范围并展开为普通公式
	 *
	 * @param sheet  工作表模型
	 * @param row    单元格行号
	 * @param col    单元格列号
	 */
	public final void refreshCell(Sheet sheet, int row, int col) {
		// The cell must hold a single type-1 LocalRefPtg whose row and column name the block's key
		// cell. A wrong idType throws IllegalArgumentException; another token shape or no block
		// there throws IllegalStateException.
		CellRecord rec = new CellRecord();
		sheet.loadCell(row, col, rec);
		if (rec.idType != 3) {
			throw new IllegalArgumentException();
		}

		ValueRecord buffer = new ValueRecord();
		sheet.getValuePool().readBytes(rec.id, buffer);
		Ptg[] tokens = Ptg.parse(buffer.getType(), new ByteReader(buffer.getData()));
		if (tokens.length != 1 || tokens[0].getType() != 1) {
			throw new IllegalStateException();
		}

		LocalRefPtg ref = (LocalRefPtg) tokens[0];
		RangeEntry range = findRange(ref.getRow(), (short) ref.getCol(), true);
		if (range == null) {
			throw new IllegalStateException();
		}
		reapplyRange(range);
	}

	/**
	 * 表示公式范围的实体类，存储范围的起始和结束位置，以及缓存的公式 Token
	 */
	public static final class RangeEntry {
		/** 公式范围的起始行号 */
		public int firstRow;
		/** 公式范围的结束行号 */
		public int lastRow;
		/** 公式范围的起始列号 */
		public short firstCol;
		/** 公式范围的结束列号 */
		public short lastCol;
		/** 公式记录，存储公式的原始数据 */
		public FormulaRecord formulaRecord;
		/** 缓存的解析后的公式 Token */
		Ptg[] cachedTokens;

		/**
		 * 构造函数
		 *
		 * @param firstRow      起始行号（含）
		 * @param lastRow       结束行号（含）
		 * @param firstCol      起始列号（含）
		 * @param lastCol       结束列号（含）
		 * @param formulaRecord 公式记录
		 */
		public RangeEntry(int firstRow, int lastRow, short firstCol, short lastCol,
				FormulaRecord formulaRecord) {
			// Bounds are inclusive and mutable, since shiftRanges rewrites them in place.
			// cachedTokens starts null and is filled on first use.
			this.firstRow = firstRow;
			this.lastRow = lastRow;
			this.firstCol = firstCol;
			this.lastCol = lastCol;
			this.formulaRecord = formulaRecord;
		}
	}
}
