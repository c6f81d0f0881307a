/*
 * Implements NumberFormatter by delegation. formatNumber and formatText get a renderer from one
 * shared NumberFormatEngine and render into the caller's FormatBuilder. format checks and rebuilds
 * a pattern through a SectionFormatter created on first use. normalize rewrites each section with
 * the engine's appendFormatted. The locale is held globally by LocaleManager.
 */
package unnamed;

public final class NumberFormatterImpl implements NumberFormatter {
    private SectionFormatter sectionFormatter;
    private NumberFormatEngine numberEngine = new NumberFormatEngine();
    private FormatState options = new FormatState();

    public NumberFormatterImpl(short locale) {
        if (LocaleManager.setLocale(locale)) {
            // sectionFormatter is always null during construction, so only setLocale's global
            // effect applies here; the formatter gets its locale inside format.
            if (sectionFormatter != null) {
                sectionFormatter.setLocale(locale);
            }
        }
    }

    @Override
    public final void formatNumber(
            double value,
            String pattern,
            int sectionIndex,
            boolean accounting,
            FormatBuilder builder) {
        // Indices of 256 and above become -1, so 300 gives -1 while 12 stays 12.
        options.sectionIndex = sectionIndex >= 256 ? -1 : sectionIndex;
        options.isPresent = accounting;
        numberEngine.formatNumber(value, pattern).render(Double.valueOf(value), options, builder);
    }

    @Override
    public final void formatText(
            String text,
            String pattern,
            int sectionIndex,
            FormatBuilder builder
    ) {
        options.sectionIndex = sectionIndex >= 256 ? -1 : sectionIndex;
        SegmentRenderer renderer = numberEngine.formatAsNumber(text, pattern);
        // A null renderer means the pattern's text section is not of an accepted type, so the text
        // is written unchanged.
        if (renderer != null) {
            renderer.render(text, options, builder);
            if (builder.position >= 0) {
                builder.hasExponent = true;
            }
        } else {
            builder.setText(text, null);
        }
    }

    @Override
    public final String format(String value) {
        if (sectionFormatter == null) {
            sectionFormatter = new SectionFormatter();
        }

        // The locale is applied again on every call, so a locale changed after the formatter was
        // created is still picked up.
        sectionFormatter.setLocale(LocaleManager.currentLocale());
        return sectionFormatter.format(value);
    }

    @Override
    public final String normalize(String value) {
        NumberFormatEngine engine = numberEngine;
        String[] sections = new String[4];
        // A fresh state per call is shared by every section, and appendFormatted clears it before
        // each one.
        LevelState state = new LevelState();
        StringBuffer buffer = new StringBuffer(value.length());
        short sectionCount = FormatSections.splitSections(value, sections);

        for (int i = 0; i < sectionCount; ++i) {
            if (i > 0) {
                // Sections are joined back with ';' in their original order.
                buffer.append(';');
            }

            engine.appendFormatted(sections[i], buffer, state);
        }

        return buffer.toString();
    }

    @Override
    public final void destroy() {
        numberEngine = null;
        sectionFormatter = null;
        options = null;
    }
}
