package unnamed;

import java.util.List;

/**
 * Writes a sheet's whole-number and decimal validations as dataValidations, each with its block
 * and its bounds. A list validation keeps no source of its items, so it is not written.
 */
public final class DataValidationWriter {
	private static final int WHOLE = 1, DECIMAL = 2;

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
			if (validation.type == WHOLE || validation.type == DECIMAL)
				count++;
		}
		if (count == 0)
			return;
		out.startElement("dataValidations");
		out.intAttribute("count", count);
		for (ValidationBounds validation : validations) {
			if (validation.type != WHOLE && validation.type != DECIMAL)
				continue;
			out.startElement("dataValidation");
			out.attribute("type", validation.type == WHOLE ? "whole" : "decimal");
			out.booleanAttribute("allowBlank", true);
			out.attribute("sqref", FormulaText.toReference(validation.range));
			out.startElement("formula1");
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
