/*
 * Writes the sheet's validations to XML. Only the whole-number, decimal and list kinds are
 * written: a first pass counts them, and a second pass writes them, skipping the same other kinds,
 * so the count attribute matches the elements that follow.
 */
package unnamed;

import java.util.List;

/**
 * Writes a sheet's validations as dataValidations, each with its block: a whole-number or decimal
 * one with its bounds, a list with its items, quoted and comma-separated.
 */
public final class DataValidationWriter {
	private static final int WHOLE = 1, DECIMAL = 2, LIST = 3;

	private final StyleWriter styleWriter;
	private final Sheet sheet;

	DataValidationWriter(StyleWriter styleWriter, Sheet sheet) {
		this.styleWriter = styleWriter;
		this.sheet = sheet;
	}

	public final void write(XmlSerializer out) {
		List<ValidationBounds> validations = sheet.getValidations().getValidations();
		int count = 0;
		for (ValidationBounds validation : validations) {
			if (validation.type == WHOLE || validation.type == DECIMAL || validation.type == LIST)
				count++;
		}
		// With none of these kinds, no dataValidations element is written at all.
		if (count == 0)
			return;
		out.startElement("dataValidations");
		out.intAttribute("count", count);
		for (ValidationBounds validation : validations) {
			if (validation.type != WHOLE && validation.type != DECIMAL && validation.type != LIST)
				continue;
			out.startElement("dataValidation");
			out.attribute("type", validation.type == WHOLE ? "whole" : validation.type == DECIMAL ? "decimal" : "list");
			// allowBlank matches the reader's rule that an empty value always passes.
			out.booleanAttribute("allowBlank", true);
			out.attribute("sqref", FormulaText.toReference(validation.range));
			if (validation.type == LIST) {
				StringBuilder items = new StringBuilder();
				for (String item : validation.items) {
					// Items are joined with a comma before every item but the first, so the items
					// a and b give a,b, which is then quoted as "a,b".
					items.append(items.length() == 0 ? "" : ",").append(item);
				}
				out.startElement("formula1");
				out.text(XmlContext.escapeXml("\"" + items + "\""));
				out.endElement("formula1");
				out.endElement("dataValidation");
				// A list has no bounds, so its element ends here.
				continue;
			}
			out.startElement("formula1");
			// The bounds go out as number text, with the minimum in formula1 and the maximum in
			// formula2.
			out.writeRaw(SheetDataWriter.numberText(validation.min));
			out.endElement("formula1");
			out.startElement("formula2");
			out.writeRaw(SheetDataWriter.numberText(validation.max));
			out.endElement("formula2");
			out.endElement("dataValidation");
		}
		out.endElement("dataValidations");
	}
}
