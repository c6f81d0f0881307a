/*
 * Supplies cell data to a CellWriter in one of two ways. The constructor sorts cell records with
 * ids 513, 515 and 516 into numeric, string or NaN-blank lists, following the type set by the
 * latest section record (id 4197). fillCells then either writes one column from those lists
 * through fillColumn, or walks the writer's references. For each reference it resolves the sheet
 * through resolveMode and reads cells from the live sheet one by one in fillCell. Each cell
 * appends to the writer's text and/or value lists, and the writer's data type decides which.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取单元格数据的类
 */
public final class ListCellProvider implements CellSource {
    
    /**
     * 构造方法
     * @param context 环境上下文
     * @param sheetData 工作表数据
     */
    public ListCellProvider(SheetBook context, SheetData sheetData) {
        // Needed later by fillCell for sheets and by resolveMode for the extern sheet table and
        // the active sheet.
        this.context = context;
        // 集合类型
        int sectionId = 0;
        // 对项目进行遍历
        for (SheetItem item : sheetData.getItems()) {
            // Only CellItem records are sorted; all other sheet items are passed over.
            if (item instanceof CellItem) {
                // 获得单元格
                CellItem cell = (CellItem)item; 
                // 根据记录ID来区分
                switch (cell.getRecordId()) {
                    // 单元格数据记录
                    case 513:
                    // Cell records seen before any section record, or under a section type other
                    // than 1 to 3, match no branch and are dropped.
                    case 515:
                    case 516:
                        // 数字
                        if (sectionId == 1) {
                            // 添加到集合
                            numericCells.add(cell);
                        } else if (sectionId == 2) {
                            // 字符
                            stringCells.add(cell);
                        } else if (sectionId == 3) {
                            // 数值（空为NaN）
                            doubleCells.add(cell);
                        }
                        break;
                        
                    // 单元格节信息
                    case 4197:
                        // A section record redirects every following cell record until the next
                        // one. A fresh list replaces any earlier list of the same type, so only
                        // the last section of each type survives.
                        SectionRecord section = (SectionRecord)cell;
                        // 集合类型
                        sectionId = section.getSectionType();
                        // 数字
                        if (sectionId == 1) {
                            // 创建数字类型集合
                            numericCells = new ArrayList<CellItem>();
                        } else if (sectionId == 2) {
                            // 创建字符类型集合
                            stringCells = new ArrayList<CellItem>();
                        } else if (sectionId == 3) {
                            // 创建数值类型集合
                            doubleCells = new ArrayList<CellItem>();
                        }
                        break;
                        
                    default:
                        // 无视数据
                        break;
                }
            }
        }
    }
    
    /**
     * 填充单元格
     * @param row 行号
     * @param col 列号
     * @param sheetIndex 工作表索引
     * @param writer 单元格写入器
     * @see #fillRange(RangeRef, int, CellWriter)
     */
    private void fillCell(int row, int col, int sheetIndex, CellWriter writer) {
        // 是否使用常规格式
        boolean generalFormat = false;
        // 数字数据
        double num = 0.0;
        // 获取工作表
        SheetContext sheet = context.getSheet(sheetIndex);
        
        // 如果该行或该列不可用
        if (sheet.isRowHidden(row) || sheet.isColumnHidden(col)) {
            // A hidden cell still emits a null text for a type 2 writer or a null value for a type
            // 1 writer; writers of type 0 or 3 receive nothing for it.
            if (writer.getDataType() == 2) {
                // 字符类型写入null
                writer.addText(null);
            } else if (writer.getDataType() == 1) {
                // 数字类型写入null
                writer.addValue(null);
            }
            
            // Returning here also skips setFormat, so the writer keeps whatever format the
            // previous cell set.
            return;
        }
        
        // 获得单元格的类型
        int cellType = sheet.getCellType(row, (short)col);
        // 单元格样式
        CellFormat format = sheet.getCellFormat(row, col);
        // Used when the cell has no format; this pattern reaches setFormat at the end unless a
        // string cell switches to General.
        String pattern = "General";
        
        // 如果单元格样式存在
        if (format != null) {
            pattern = format.getPattern();
        }
        
        // 根据类型进行选择
        switch (cellType) {
            // Cell types 0 and 2 are read as numbers. Type 2 writers get both display text and
            // value, types 1 and 3 only the value, and type 0 only the text.
            case 0:
            case 2:
                // 字符类型
                if (writer.getDataType() == 2) {
                    // Concatenating with "" turns whatever getDisplayValue returns into a String.
                    writer.addText("" + sheet.getDisplayValue(row, col));
                    writer.addValue(sheet.getNumericValue(row, col));
                } else if (writer.getDataType() == 1
                        || writer.getDataType() == 3) {
                    // 设置数字类型
                    writer.addValue(sheet.getNumericValue(row, col));
                } else if (writer.getDataType() == 0) {
                    writer.addText("" + sheet.getDisplayValue(row, col));
                }
                break;
                
            // 字符类型
            case 1:
                // 获取数据
                String str = sheet.getStringValue(row, col);
                // 判断是否改用常规格式
                if (FormatUtil.getFormatIndex(165, pattern) != 0) {
                    // Any nonzero index for this pattern makes the cell report General instead of
                    // its own pattern.
                    generalFormat = true;
                }
                // 字符类型
                if (writer.getDataType() == 2) {
                    // The value stored is the text's 1-based position, computed before the text is
                    // appended. With three texts already stored, the value is 4.0 and the string
                    // becomes the fourth text.
                    writer.addValue((double) (writer.getTexts().size() + 1));
                    writer.addText(str);
                } else if (writer.getDataType() == 1
                        || writer.getDataType() == 3) {
                    // 字符设置为0
                    writer.addValue(0.0);
                } else if (writer.getDataType() == 0) {
                    writer.addText(str);
                }
                break;
                
            // 布尔类型
            case 4:
                // 获取布尔值
                boolean b = sheet.getBooleanValue(row, col);
                // Booleans become TRUE/FALSE text for text writers. Numeric writers get 1.0 or
                // num, which is still 0.0 at this point.
                if (writer.getDataType() == 2) {
                    writer.addText(b ? "TRUE" : "FALSE");
                } else if (writer.getDataType() == 1
                        || writer.getDataType() == 3) {
                    // 设置为数字类型
                    writer.addValue(b ? 1.0 : num);
                } else if (writer.getDataType() == 0) {
                    writer.addText(b ? "TRUE" : "FALSE");
                }
                break;
                
            // Types 3 and 5 are treated as empty: a single space for type 2, 0.0 for type 1, NaN
            // for type 3 and nothing for type 0.
            case 3:
            case 5:
                if (writer.getDataType() == 2) {
                    writer.addText(" ");
                } else if (writer.getDataType() == 1) {
                    writer.addValue(0.0);
                } else if (writer.getDataType() == 3) {
                    writer.addValue(Double.NaN);
                }
                break;
                
            // Other cell types add nothing but still set the format below.
            default:
                break;
        }
        
        // 写入格式
        writer.setFormat(generalFormat ? "General" : pattern);
    }
    
    /**
     * 将范围数据填充到缓存中
     * @param ref 范围数据
     * @param sheetIndex 工作表索引
     * @param writer 单元格写入器
     * @see RangeRef
     * @see #fillCell(int, int, int, CellWriter)
     */
    private void fillRange(RangeRef ref, int sheetIndex, CellWriter writer) {
        // 开始行
        int r2 = ref.getFirstRow();
        // 结束行
        int r2End = ref.getLastRow();
        // 开始列
        int c1 = ref.getFirstColumn();
        // 结束列
        int c1End = ref.getLastColumn();
        // 在范围内进行循环
        for (int rowIndex = r2; rowIndex <= r2End; ++rowIndex) {
            // 在列范围内循环
            for (int colIndex = c1; colIndex <= c1End; ++colIndex) {
                // Both ends are inclusive and rows are visited outermost. Rows 2–3 with columns
                // 0–1 give (2,0), (2,1), (3,0), (3,1).
                fillCell(rowIndex, colIndex, sheetIndex, writer);
            }
        }
    }
    
    /**
     * 填充单个单元格的数据
     * @param ref 单元格数据
     * @param sheetIndex SheetContext的索引
     * @param writer 单元格数据写入器
     */
    private void fillSingle(SingleRef ref, int sheetIndex, CellWriter writer) {
        // 填充单元格
        fillCell(ref.getRow(), ref.getColumn(), sheetIndex, writer);
    }
    
    /**
     * 填充列数据
     * @param writer 单元格数据写入器
     */
    private void fillColumn(CellWriter writer) {
        // 在集合中存放数据
        Map<Integer, Object> values = new TreeMap<Integer, Object>();
        // 获取字段索引
        int col = writer.getFieldIndex();
        
        // 数字类型
        if (writer.getDataType() == 1) {
            // 获得表总条数
            short count = writer.getTable().getRowCount();
            // 遍历数字类型的集合
            for (CellItem cell : numericCells) {
                // Only NumberRecord and BlankRecord items in the writer's column count, and blanks
                // become 0.0. Keying by row in a TreeMap puts the output in ascending row order.
                if (cell instanceof NumberRecord) {
                    // 转换为数字记录对象
                    NumberRecord num = (NumberRecord)cell;
                    // 如果列数相同
                    if (num.getColumn() == col) {
                        // 保存数据
                        values.put(num.getRow(), num.getNumber());
                    }
                } else if (cell instanceof BlankRecord) {
                    // 转换为空数据类型对象
                    BlankRecord blank = (BlankRecord)cell;
                    // 如果列数相同
                    if (blank.getColumn() == col) {
                        // 保存数据、空为0
                        values.put(blank.getRow(), 0.0);
                    }
                }
            }
            
            // 遍历要填充的总表数
            for (int i = 0; i < count; ++i) {
                // 如果没有数据
                if (values.get(i) == null) {
                    // 设置为0
                    values.put(i, 0.0);
                }
            }
            
            // 将数据写入writer缓存中
            for (Map.Entry<Integer, Object> item : values.entrySet()) {
                // Rows 0 to count-1 without a record were padded with 0.0 above. With count 3 and
                // one number at row 1, the writer gets 0.0, the number, 0.0. Rows at or past count
                // that have records are still written.
                writer.addValue((Double)item.getValue());
            }
        } else if (writer.getDataType() == 2) {
            // 字符类型
            
            // 在集合中匹配数据
            for (CellItem cell : stringCells) {
                // String, number and blank records are accepted. Numbers are stored in Java's
                // string form and blanks as a single space, and rows without any record are not
                // padded.
                if (cell instanceof StringRecord) {
                    // 转换为字符记录对象
                    StringRecord str = (StringRecord)cell;
                    // 如果列数相同
                    if (str.getColumn() == col) {
                        // 保存数据
                        values.put(str.getRow(), str.getValue());
                    }
                } else if (cell instanceof NumberRecord) {
                    // 转换为数字类型记录对象
                    NumberRecord num = (NumberRecord)cell;
                    // 如果列号相同
                    if (num.getColumn() == col) {
                        // 保存数据
                        values.put(num.getRow(), num.getNumber() + "");
                    }
                } else if (cell instanceof BlankRecord) {
                    // 转换为空数据对象
                    BlankRecord blank = (BlankRecord)cell;
                    // 如果索引值相同
                    if (blank.getColumn() == col) {
                        // 保存数据
                        values.put(blank.getRow(), " ");
                    }
                }
            }
            
            // 将数据存入缓存中
            for (Map.Entry<Integer, Object> item : values.entrySet()) {
                // Texts come out in ascending row order because the TreeMap sorts its keys.
                writer.addText((String)item.getValue());
            }
        } else if (writer.getDataType() == 3) {
            // 数值类型、空单元格为NaN
            if (doubleCells != null) {
                // 遍历集合
                for (CellItem cell : doubleCells) {
                    // Works like the numeric case, except blanks become NaN and rows without
                    // records are neither padded nor written. If no type 3 section was seen,
                    // doubleCells is still null and the writer gets nothing.
                    if (cell instanceof NumberRecord) {
                        // 转换为数字对象
                        NumberRecord num = (NumberRecord)cell;
                        // 是否列号相同
                        if (num.getColumn() == col) {
                            // 保存数据
                            values.put(num.getRow(), num.getNumber());
                        }
                    } else if (cell instanceof BlankRecord) {
                        // 转换为空单元格对象
                        BlankRecord blank = (BlankRecord)cell;
                        // 判断是否列号相同
                        if (blank.getColumn() == col) {
                            // 保存数据
                            values.put(blank.getRow(), Double.NaN);
                        }
                    }
                }
                
                // 将数据存入缓存中
                for (Map.Entry<Integer, Object> item : values.entrySet()) {
                    writer.addValue((Double)item.getValue());
                }
            }
        }
    }
    
    /**
     * 根据SheetContext的索引获取真实数据
     * @param index SheetContext的索引
     * @return (int) -1 无效的sheet ID; -3 外部引用
     */
    private int resolveMode(int index) {
        // 返回结果
        int mode = -1;
        
        // 如果索引无效
        if (index < 0) {
            // A negative sheet reference gives -1, which fillCells passes over without writing.
            return -1;
        }
        
        // 根据内部索引获得外部名称
        String extern[] = null;
        // A non-empty first extern name marks the reference as external and gives -3. Otherwise
        // the extern table's sheet index is returned, whatever it is; fillCells maps -2 to the
        // active sheet.
        extern = context.getExternSheets().getExternNames(index);
        
        // 如果字符为空
        if (extern == null || extern[0] == null || extern[0].length() <= 0) {
            // 获得Sheet索引
            mode = context.getExternSheets().getSheetIndex(index);
        } else {
            // 以扩展数据方式进行问题处理
            mode = -3;
        }
        
        // 返回结果
        return mode;
    }
    
    /**
     * The cache is cleared first, so each call starts from empty lists. Mode 0 leaves the writer
     * empty, mode 1 reads the pre-sorted column lists, and any other mode reads the writer's
     * references cell by cell.
     */
    @Override
    public final void fillCells(CellWriter writer) {
        // 清除缓存
        writer.clearCache();
        
        // 获得填充类型
        byte range = writer.getFillMode();
        
        // 取消填充
        if (range == 0)
            return;
        
        // 以列的方式存放数据
        if (range == 1) {
            fillColumn(writer);
        } else {
            // 引用数组
            RefBase ref[] = writer.getReferences();
            // With no references there is nothing to address, so the column lists are used
            // instead.
            if (ref == null || ref.length == 0) {
                // 以列的方式存放数据
                fillColumn(writer);
                return;
            }
            // 单个索引
            int sheetIndex = 0;
            // 引用信息、填充缓存
            for (RefBase item : ref) {
                // References fill the same writer in order, so several ranges append one after
                // another, and a reference resolving to -1 adds nothing. An external reference
                // ends the loop: fillColumn appends after whatever earlier references already
                // wrote.
                if (item instanceof RangeRef) {
                    // 获取索引
                    sheetIndex = resolveMode(((RangeRef)item).getSheetRef());
                    // 格式正确
                    if (sheetIndex >= 0) {
                        // 以范围的方式填充单元格
                        fillRange((RangeRef)item, sheetIndex, writer);
                    } else if (sheetIndex == -2) {
                        // 获得当前激活的Sheet
                        sheetIndex = context.getCursorPosition();
                        // 将 -2 映射为当前激活的Sheet
                        fillRange((RangeRef)item, sheetIndex, writer);
                    } else if (sheetIndex == -3){
                        // 外部引用，以列表的方式显示
                        fillColumn(writer);
                        // 结束填充
                        return;
                    }
                } else if (item instanceof SingleRef) {
                    // Single-cell references resolve their sheet the same way as ranges.
                    sheetIndex = resolveMode(((SingleRef)item).getSheetRef());
                    if (sheetIndex >= 0) {
                        // 填充单个单元格
                        fillSingle((SingleRef)item, sheetIndex, writer);
                    } else if (sheetIndex == -2) {
                        // 获得当前激活的Sheet
                        sheetIndex = context.getCursorPosition();
                        // 将 -2 映射为当前激活的Sheet
                        fillSingle((SingleRef)item, sheetIndex, writer);
                    } else if (sheetIndex == -3){
                        // 外部引用，以列表的方式显示
                        fillColumn(writer);
                        // 结束填充
                        return;
                    }
                }
            }
        }
    }
    
    private final SheetBook context;                                          ///< 环境上下文
    
    /**
     * Started afresh by a type 1 section record; empty until one comes, as stringCells is for
     * type 2, so that fillColumn reads no cells for a type the sheet data lacks.
     */
    private List<CellItem> numericCells                                            ///< 数字类型
        = new ArrayList<CellItem>();

    private List<CellItem> stringCells                                       ///< 字符类型
        = new ArrayList<CellItem>();
    
    /**
     * Unlike the other two lists this starts null, so fillColumn checks it before use. It becomes
     * non-null only when a type 3 section record appears.
     */
    private List<CellItem> doubleCells                                             ///< 数值类型（空为NaN）
        = null;
}
