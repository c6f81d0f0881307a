package unnamed;

/** An effect drawn around a text run's glyphs (a:effectLst): a glow or a reflection. */
public abstract class RunEffect
{
}
