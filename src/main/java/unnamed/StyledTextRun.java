/*
 * A mutable holder, filled through setters and read back by getters. getSlice cuts the run's
 * characters out of the full text, and isPlain tells whether the run carries any styling at all.
 */
package unnamed;

/**
 * A styled slice of text: count characters from start, with optional nested runs, outline, effect,
 * indent and frame.
 */
public final class StyledTextRun {
	/**
	 * Index into text where the slice begins; count is its length, not an end index.
	 */
	private int start;
	private int count;

	private Outline style;
	private RunList runList;
	private String text;
	private TextWarp effect;
	private float spacing;
	private float indent;
	private FloatRect frame;
	private FloatPoint params;

	/**
	 * 获取运行片段起始位置
	 * 
	 * @return 字符串起始位置
	 */
	public int getStart() {
		return this.start;
	}

	/**
	 * 获取运行片段样式
	 * 
	 * @return 运行样式
	 */
	public Outline getStyle() {
		return this.style;
	}

	public void setFrame(FloatRect aFrame) {
		this.frame = aFrame;
	}

	/**
	 * 获取运行片段列表
	 * 
	 * @return 运行列表
	 */
	public RunList getRunList() {
		return this.runList;
	}

	/**
	 * 获取运行片段字符串
	 * 
	 * @return 运行片段字符串
	 */
	public String getSlice() {
		// Needs text set and 0 <= start <= start + count <= text length, or substring throws; e.g.
		// text "Hello world" with start 6 and count 5 gives "world".
		return this.text.substring(this.start, this.start + this.count);
	}

	/**
	 * 获取运行片段效果
	 * 
	 * @return 运行片段效果
	 */
	public TextWarp getEffect() {
		return this.effect;
	}

	public FloatRect getFrame() {
		return frame;
	}

	public FloatPoint getParams() {
		return params;
	}

	public float getIndent() {
		return this.indent;
	}

	public boolean isPlain() {
		// An empty run list counts the same as none; indent, spacing, frame and params play no
		// part, so a run with only an indent is still plain.
		return (this.runList == null || this.runList.isEmpty()) && this.style == null && this.effect == null;
	}

	public void setStyle(Outline anOutline) {
		this.style = anOutline;
	}

	public void setRunList(RunList aRunList) {
		this.runList = aRunList;
	}

	public void setEffect(TextWarp anEffect) {
		this.effect = anEffect;
	}

	public void setSpacing(float aSpacing) {
		this.spacing = aSpacing;
	}

	public void setIndent(float anIndent) {
		this.indent = anIndent;
	}

	public void setStart(int aStart) {
		this.start = aStart;
	}

	public int getCount() {
		return count;
	}

	public String getText() {
		return text;
	}

	public void setCount(int aCount) {
		this.count = aCount;
	}

	public void setParams(FloatPoint params) {
		this.params = params;
	}

	public void setText(String text) {
		this.text = text;
	}

}
