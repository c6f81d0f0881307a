/*
 * Supplies numeric series by indexing DoubleCell and BoolRecord items into a row-to-column TreeMap
 * at construction. When row-major, fillCells reads the row given by the writer's seriesIndex
 * across its columns. Otherwise it reads that column index down every row. Either way the first
 * entry is skipped and any non-DoubleCell is written as 0.0; in the column direction, missing
 * cells are written as 0.0 too.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 *  Map类型单元格数据的提供方
 */
public final class MapCellProvider implements CellSource
{
    /**
     * 构造方法
     * @param context 环境上下文
     * @param data 工作表数据
     */
    public MapCellProvider(SheetBook context, SheetData data)
    {
        this.context = context;
        // 对工作表项目管理
        for (SheetItem item : data.getItems()) {
            // 如果为单元格记录
            if (item instanceof DoubleCell) {
                // 添加单元格
                DoubleCell cell = (DoubleCell)item;
                // 添加到集合中
                addCell(cell, cell.getRow(), cell.getColumn());
            } else if (item instanceof BoolRecord) {
                // 添加单元格
                BoolRecord cell = (BoolRecord)item;
                // 添加到集合中
                addCell(cell, cell.getRow(), cell.getColumn());
            } else if (item instanceof SheetFlagRecord) {
                // The last SheetFlagRecord seen decides the orientation; with none, reading stays
                // row-major.
                rowMajor = ((SheetFlagRecord)item).isRowMajor();
            }
        }
    }
    
    /**
     * 添加单元格数据
     * @param cell 单元格数据
     * @param row 行索引
     * @param col 列索引
     */
    private void addCell(CellItem cell, int row, int col) {
        // 根据行索引查找 
        RowCells cells = rows.get(row);
        // 找到
        if (cells != null) {
            // 将单元格数据添加到集合中
            cells.putCell(col, cell);
        } else {
            // 否则创建新的行数据对象
            cells = new RowCells();
            // 添加到集合
            cells.putCell(col, cell);
            // 放入到Map中
            rows.put(row, cells);
        }
    }
    
    @Override
    public final void fillCells(CellWriter writer) {
        // 清除缓存
        writer.clearCache();
        
        // 不需要填充
        if (writer.getFillMode() == 0) {
            // Mode 0 leaves the writer cleared and empty.
            return;
        }
        
        // 获取行号
        int row = writer.seriesIndex;
        
        // 按行排列
        if (rowMajor) {
            // 根据行号获取行处理对象
            RowCells cells = rows.get(row);
            // 行处理对象存在
            if (cells != null) {
                // 当前元素
                Map.Entry<Integer, CellItem> entry = null;
                // 获得元素迭代器
                Iterator<Map.Entry<Integer, CellItem>> iter = cells.cells.entrySet().iterator();
                // 第一个元素为表头、跳过
                entry = iter.next();
                // 遍历集合中的其他数据
                while (iter.hasNext()) {
                    // 获取元素
                    entry = iter.next();
                    // 获取单元格
                    CellItem cell = entry.getValue();
                    // 对数据进行检测
                    if (cell instanceof DoubleCell) {
                        // 将数据写入写入器
                        writer.addValue(((DoubleCell)cell).getNumber());
                    } else {
                        // 其他为空单元格
                        // 数字写入0
                        writer.addValue(0.0);
                    }
                }
            }
        } else {
            // 按列排列
            // 当前行
            Map.Entry<Integer, RowCells> entry = null;
            // 行的迭代器
            Iterator<Map.Entry<Integer, RowCells>> iter = rows.entrySet().iterator();
            // 跳过第一行
            if (iter.hasNext()) {
                // The lowest-numbered row is skipped. With rows 0, 1 and 2 present, values come
                // from rows 1 and 2, each 0.0 if that row has no DoubleCell at the column.
                entry = iter.next();
            }
            // 遍历集合中的其他数据
            while (iter.hasNext()) {
                // 获取下一行数据
                entry = iter.next();
                // 获取行数据对象
                RowCells rowCells = entry.getValue();
                // 根据索引获取单元格
                CellItem cell = rowCells.cells.get(row);
                // 存在数据
                if (cell instanceof DoubleCell) {
                    // 写入数据
                    writer.addValue(((DoubleCell)cell).getNumber());
                } else {
                    // 其他为空单元格
                    // 数字写入0
                    writer.addValue(0.0);
                }
            }
        }
    }
    
    /**
     * 行数据内部类
     */
    final class RowCells
    {
        /**
         * 添加单元格数据
         * @param col 列号
         * @param cell 单元格数据
         */
        public final void putCell(int col, CellItem cell) {
            // A later cell at the same column replaces the earlier one.
            cells.put(col, cell);
        }
        
        ///< 列单元格映射
        Map<Integer, CellItem> cells = new TreeMap<Integer, CellItem>();
    }
    
    private final SheetBook context;                             ///< 环境上下文
    /**
     * Rows and columns iterate in ascending order, so skipping the first entry always drops the
     * lowest index.
     */
    Map<Integer, RowCells> rows = new TreeMap<Integer, RowCells>();     ///< 行映射
    private boolean rowMajor = true;                        ///< 按行存放
}
