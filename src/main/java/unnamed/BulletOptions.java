/*
 * Defines sixteen button listeners that turn swatch taps into bullet changes and report each
 * swatch's enabled and selected state. Each listener builds a BulletSpec on click, passes it to a
 * command through apply, then calls execute. The symbol listeners cast that command to
 * SymbolCommand and the number listeners cast it to NumberCommand. updateItemState takes the
 * view's enabled flag from the command's isEnabled and its selected flag from an index query. Each
 * listener keeps its own command reference, while listeners of the same kind look up the same
 * registry id.
 */
package unnamed;

import android.view.View;
import cn.norvavio.moffice_eng.R;

/**
 * The listeners behind the bullet swatches. The eight symbol options share one command id and the
 * eight number options share another.
 */
public final class BulletOptions
{
    /**
     * The constructor assigns every one of these sixteen public fields, so none is null once it
     * returns. BulletSymbolPanel puts the number listeners on the second half of its swatches. For
     * example, numberOption8 ends up driving symbolSwatch16.
     */
    public ToolbarButton.ButtonListener numberOption1;
    public ToolbarButton.ButtonListener numberOption2;
    public ToolbarButton.ButtonListener numberOption3;
    public ToolbarButton.ButtonListener numberOption4;
    public ToolbarButton.ButtonListener numberOption5;
    public ToolbarButton.ButtonListener numberOption6;
    public ToolbarButton.ButtonListener numberOption7;
    public ToolbarButton.ButtonListener numberOption8;
    /**
     * The symbol listeners pair with swatches of the same number in BulletSymbolPanel. For
     * example, symbolOption8 drives symbolSwatch8, the swatch found by the symbol_none id.
     */
    public ToolbarButton.ButtonListener symbolOption1;
    public ToolbarButton.ButtonListener symbolOption2;
    public ToolbarButton.ButtonListener symbolOption3;
    public ToolbarButton.ButtonListener symbolOption4;
    public ToolbarButton.ButtonListener symbolOption5;
    public ToolbarButton.ButtonListener symbolOption6;
    public ToolbarButton.ButtonListener symbolOption7;
    public ToolbarButton.ButtonListener symbolOption8;
    
    /**
     * Only allocates anonymous listeners. No registry lookup, cast or command call happens during
     * construction, so a wrong registry entry shows up later, on a listener's first use.
     */
    public BulletOptions() {
        this.symbolOption1 = new ToolbarButton.ButtonListener() {
            // Each listener keeps its own cached command. The registry is asked once per listener,
            // on first use.
            Command command;
            
            // Returns the cached reference and asks the registry only while the cache is null. If
            // the registry gives back null, nothing is cached and the next call asks again.
            private Command getCommand() {
                // Looked up lazily, so building BulletOptions does not need the command to exist
                // yet.
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_bucharBtn);
                }
                return this.command;
            }
            
            // Trace for this swatch: a tap builds a character spec, apply hands it to the symbol
            // command, execute runs, and a later refresh asks isSymbolSelected(1) to decide
            // whether this swatch shows as selected.
            @Override
            public final void onItemClick(final View view) {
                // A character bullet in the named font. Options 1 to 6 all use the same font name
                // and differ only in the character.
                final BulletSpec bulletSpec = new BulletSpec("WPS Special 1", "l", null, BulletType.TextBulletType_buChar);
                // getCommand is called twice in this method. The second call returns the reference
                // the first one cached, so a single lookup serves both apply and execute.
                final Command command = this.getCommand();
                ((SymbolCommand)command).apply(bulletSpec);
                // The spec goes to the command before execute runs. Reversing the two lines would
                // run execute before this option's spec is applied.
                this.getCommand().execute();
            }
            
            // Both state calls go through getCommand, so a refresh that runs before any click
            // performs the registry lookup itself.
            @Override
            public final void updateItemState(final View view) {
                // Enabled and selected are set separately. A swatch can show as selected while
                // disabled if the command reports both.
                view.setEnabled(this.getCommand().isEnabled());
                // Symbol option N asks about index N. Option 8 is the exception and uses index 0.
                view.setSelected(((SymbolCommand)this.getCommand()).isSymbolSelected(1));
            }
        };
        // Same structure as symbolOption1. Only the character passed to the spec and the index
        // asked for on refresh, 2, differ.
        this.symbolOption2 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_bucharBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                // The character is built from a char code rather than written as a literal. Only
                // the font differs from the other options' pattern.
                final BulletSpec bulletSpec = new BulletSpec("WPS Special 1", String.valueOf('\uf0a7'), null, BulletType.TextBulletType_buChar);
                // Fetched again after the spec is built. This returns the cached reference, or
                // performs the lookup if no earlier call has succeeded.
                final Command command = this.getCommand();
                ((SymbolCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((SymbolCommand)this.getCommand()).isSymbolSelected(2));
            }
        };
        // Third symbol listener. Its click applies a character spec in the shared font, and its
        // refresh asks about index 3.
        this.symbolOption3 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_bucharBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("WPS Special 1", "u", null, BulletType.TextBulletType_buChar);
                final Command command = this.getCommand();
                ((SymbolCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((SymbolCommand)this.getCommand()).isSymbolSelected(3));
            }
        };
        // Fourth symbol listener. It follows the same apply-then-execute sequence and asks about
        // index 4 on refresh.
        this.symbolOption4 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_bucharBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("WPS Special 1", "¡", null, BulletType.TextBulletType_buChar);
                final Command command = this.getCommand();
                ((SymbolCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((SymbolCommand)this.getCommand()).isSymbolSelected(4));
            }
        };
        // Fifth symbol listener. It asks about index 5 on refresh.
        this.symbolOption5 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_bucharBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("WPS Special 1", "p", null, BulletType.TextBulletType_buChar);
                final Command command = this.getCommand();
                ((SymbolCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((SymbolCommand)this.getCommand()).isSymbolSelected(5));
            }
        };
        // Sixth symbol listener. It asks about index 6 on refresh.
        this.symbolOption6 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_bucharBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("WPS Special 1", "ü", null, BulletType.TextBulletType_buChar);
                final Command command = this.getCommand();
                ((SymbolCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((SymbolCommand)this.getCommand()).isSymbolSelected(6));
            }
        };
        // Seventh symbol listener. Its refresh still asks about index 7 even though its font
        // differs, so selection is judged by index and not by font.
        this.symbolOption7 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_bucharBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                // The only symbol option with a different font from options 1 to 6.
                final BulletSpec bulletSpec = new BulletSpec("Arial", "•", null, BulletType.TextBulletType_buChar);
                final Command command = this.getCommand();
                ((SymbolCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((SymbolCommand)this.getCommand()).isSymbolSelected(7));
            }
        };
        // Eighth symbol listener. It shares the registry id of the other seven, so apply and
        // execute act on the same command object that the other symbol swatches use.
        this.symbolOption8 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_bucharBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                // A spec with no font, character or number type and the None bullet type. Clicking
                // it sets the paragraph to no bullet.
                final BulletSpec bulletSpec = new BulletSpec(null, null, null, BulletType.TextBulletType_buNone);
                // The None spec goes through the same cast, apply and execute path as the
                // character specs. The listener does not branch on bullet type.
                final Command command = this.getCommand();
                ((SymbolCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                // Index 0 stands for the no-bullet state, so this swatch is selected when no
                // symbol bullet applies.
                view.setSelected(((SymbolCommand)this.getCommand()).isSymbolSelected(0));
            }
        };
        // From here on the listeners use a different command id, which must resolve to a
        // NumberCommand.
        this.numberOption1 = new ToolbarButton.ButtonListener() {
            // A separate cache from the symbol listeners. Caching one command does not fill the
            // other, so the first number interaction does its own lookup.
            Command command;
            
            // Same lazy lookup as the symbol listeners, but against the auto-number id.
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_buautonumBtn);
                }
                return this.command;
            }
            
            // Trace for this swatch: a tap applies an auto-number spec with the arabicPeriod
            // scheme, then execute runs, and a later refresh asks isNumberSelected(1).
            @Override
            public final void onItemClick(final View view) {
                // An auto-number spec. The first argument is a theme font reference, and the
                // character stays null because the number type supplies the text.
                final BulletSpec bulletSpec = new BulletSpec("+mj-lt", null, NumberingScheme.arabicPeriod,BulletType.TextBulletType_buAutoNum);
                // If the auto-number id resolves to a command that is not a NumberCommand, the
                // cast on the next line throws ClassCastException before apply or execute runs.
                final Command command = this.getCommand();
                ((NumberCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            // As with the symbol swatches, enabled comes from the shared command and selected from
            // an index query. Every number swatch therefore flips to disabled together whenever
            // isEnabled reports false.
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                // Number option N asks about index N. Option 8 is the exception and uses index 0.
                view.setSelected(((NumberCommand)this.getCommand()).isNumberSelected(1));
            }
        };
        // Second number listener. It pairs the circleNumDbPlain scheme with the other theme font
        // reference and asks about index 2.
        this.numberOption2 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_buautonumBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                // Options 2 and 7 use a different theme font reference from the other number
                // options.
                final BulletSpec bulletSpec = new BulletSpec("+mj-ea", null, NumberingScheme.circleNumDbPlain, BulletType.TextBulletType_buAutoNum);
                final Command command = this.getCommand();
                ((NumberCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                // The same isEnabled result drives all eight number swatches, since they share one
                // command object.
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((NumberCommand)this.getCommand()).isNumberSelected(2));
            }
        };
        // Third number listener. It uses the romanUcPeriod scheme and asks about index 3.
        this.numberOption3 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_buautonumBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("+mj-lt", null, NumberingScheme.romanUcPeriod, BulletType.TextBulletType_buAutoNum);
                final Command command = this.getCommand();
                ((NumberCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((NumberCommand)this.getCommand()).isNumberSelected(3));
            }
        };
        // Fourth number listener. It uses the alphaUcPeriod scheme and asks about index 4.
        this.numberOption4 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_buautonumBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("+mj-lt", null, NumberingScheme.alphaUcPeriod,BulletType.TextBulletType_buAutoNum);
                final Command command = this.getCommand();
                ((NumberCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((NumberCommand)this.getCommand()).isNumberSelected(4));
            }
        };
        // Fifth number listener. It uses the alphaLcParenR scheme and asks about index 5.
        this.numberOption5 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_buautonumBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("+mj-lt", null, NumberingScheme.alphaLcParenR,BulletType.TextBulletType_buAutoNum);
                final Command command = this.getCommand();
                ((NumberCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((NumberCommand)this.getCommand()).isNumberSelected(5));
            }
        };
        // Sixth number listener. It uses the alphaLcPeriod scheme and asks about index 6.
        this.numberOption6 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_buautonumBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("+mj-lt", null, NumberingScheme.alphaLcPeriod, BulletType.TextBulletType_buAutoNum);
                final Command command = this.getCommand();
                ((NumberCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((NumberCommand)this.getCommand()).isNumberSelected(6));
            }
        };
        // Seventh number listener. It uses the ea1JpnChsDbPeriod scheme with the same font
        // reference as option 2, and asks about index 7.
        this.numberOption7 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_buautonumBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                final BulletSpec bulletSpec = new BulletSpec("+mj-ea", null, NumberingScheme.ea1JpnChsDbPeriod,BulletType.TextBulletType_buAutoNum);
                final Command command = this.getCommand();
                ((NumberCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                view.setSelected(((NumberCommand)this.getCommand()).isNumberSelected(7));
            }
        };
        // Eighth number listener. It is the only number listener whose spec carries no scheme.
        this.numberOption8 = new ToolbarButton.ButtonListener() {
            Command command;
            
            private Command getCommand() {
                if (this.command == null) {
                    this.command = CommandRegistry.findCommand(R.id.ppt_edittoolbar_buautonumBtn);
                }
                return this.command;
            }
            
            @Override
            public final void onItemClick(final View view) {
                // Same no-bullet spec as symbolOption8, but sent through the number command.
                final BulletSpec bulletSpec = new BulletSpec(null, null, null, BulletType.TextBulletType_buNone);
                // The spec matches the symbol None spec, but the cast here is to NumberCommand, so
                // the number command receives it instead of the symbol command.
                final Command command = this.getCommand();
                ((NumberCommand)command).apply(bulletSpec);
                this.getCommand().execute();
            }
            
            // Refresh follows the same order as the other listeners: enabled first, then selected.
            @Override
            public final void updateItemState(final View view) {
                view.setEnabled(this.getCommand().isEnabled());
                // Index 0 is the no-numbering state, matching the spec applied above.
                view.setSelected(((NumberCommand)this.getCommand()).isNumberSelected(0));
            }
        };
    }
}
