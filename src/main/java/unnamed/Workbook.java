package unnamed;

/**
 * The sheets a grid view shows, as the program's book holds them.
 */
public interface Workbook {
	public Sheet getSheet(int index);

	public int indexOf(Sheet sheet);
}
