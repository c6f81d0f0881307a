package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A PieceMap is a set of runs that helps translate offsets and CPs between layout
 * positions and data stream segments.
 *
 */

public final class PieceMap
    implements Mapper
{

    private int currentStart = 0;
    private int currentEnd = 0;
    private int convertedCount = 0, runCount = 0;   //cached value for convertToLayout();

    protected MappedRun runs[] = null, runsByStart[] = null;
    protected int runStarts[];
    public int minOffset;

    public PieceMap( ) {
    }
@SuppressWarnings("unchecked")
    public PieceMap( StreamReader main, StreamReader table, int offset, int size, int lcb )
        throws IOException
    {
        // Each table entry is a CP range plus a fixed-size piece record, so the item size comes
        // from PrmRecord.
        OffsetTable ot = new OffsetTable( table, offset, size, PrmRecord.getStructSize( ) );
        PrmRecord prms[] = new PrmRecord[ot._count];

        runs = new MappedRun[ot._count];
        runStarts = new int[ot._count];

        for ( int i = 0; i < ot._count; i++ ) {
            BlockDescriptor bd = ot.readItem( i );
            prms[i] = new PrmRecord( bd.getBytes( ), 0 );
        }

        // The smallest stream offset over all pieces, less lcb. This needs at least one piece: an
        // empty table fails at prms[0].
        minOffset = prms[0].getSize( ) - lcb;
        for ( int i = 0; i < prms.length; i++ ) {
            int off = prms[i].getSize( ) - lcb;
            if ( off < minOffset )
                minOffset = off;
        }

        // second pass, convert starts
        for ( int i = 0; i < prms.length; i++ ) {
            // Named size, but this is the piece's stream offset. The maps below treat it as the
            // run's start in the data stream.
            int size2 = prms[i].getSize( );

            RangedProperty rp = ot.readItem( i );
            int start = rp.getStart( ), end = rp.getEnd( );
            boolean ucs2 = prms[i].isFlagged( );
            // Stream length in bytes. Flagged pieces use two bytes per CP, so CPs 10 to 15 cover
            // 10 bytes.
            int length = ( end - start ) * ( ucs2 ? 2 : 1 );
            runs[i] = new MappedRun( start, end, main, size2, length, prms[i], rp.getStart( ) );
            runStarts[i] = start;
        }

        // finally, create a "by-offset" list
        Arrays.sort( runs );
        runsByStart = runs.clone( );
        Arrays.sort( runsByStart, new StartComparator( ) );
        this.runCount = runsByStart.length;
    }

    /**
     * Converts a data stream position <code>cp</code> into a count of converted positions
     * across the runs. A position between runs is moved to the start of the following run.
     * If snapStarts is true, a position equal to the end of a run is matched against the next runs.
     */
@SuppressWarnings("fallthrough")
    private int convertPosition( int cp, int offset, boolean snapStarts ) {
        // These fields are overwritten on every call and hold no state between calls.
        convertedCount = 0;

        // Walking by stream offset, a cp that falls before the next run is moved up to that run's
        // start. Run ends count as inside a run.
        for ( int i = 0; i < runCount; i++ ) {
            MappedRun mr = runsByStart[i];
            currentStart = mr.prm.size;
            if ( cp <= currentStart + mr.length ) {
                // When snapping, a cp equal to this run's end is taken as the start of a later run
                // instead.
                if ( snapStarts && cp == currentStart + mr.length )
                    continue;
                if ( currentStart > cp )
                    cp = currentStart;
                break;
            }
        }

        // Adds full CP counts of the runs before the one holding cp, in runs order. A cp inside no
        // run yields the total count.
        for ( int i = 0; i < runCount; i++ ) {
            MappedRun mr = runs[i];
            currentStart = mr.prm.size;
            currentEnd = currentStart + mr.length;
            if ( cp >= currentStart && cp <= currentEnd ) {
                if ( mr.twoByte ) {
                    // Byte distance becomes CPs: a two-byte run at 100 with cp 110 adds 5.
                    convertedCount += ( cp - currentStart ) / 2;
                } else {
                    convertedCount += ( cp - currentStart );
                }
            } else
                convertedCount += mr.cpCount;
            // With offset 0, this stops at the first run that contains cp.
            if ( cp >= currentStart && cp <= currentEnd && convertedCount >= offset )
                break;
        }

        return convertedCount;
    }

    @Override
    public final int convertToLayout( int cp ) {
        return convertPosition( cp, 0, false );
    }

    /** Moves an offset that falls between runs back to the end of the preceding run */
    @Override
    public final int snapToRunStart( int convertedCp ) {
        // A value before the first run goes back to 0.
        int cp = 0;
        for ( int i = 0; i < runCount; i++ ) {
            MappedRun mr = runsByStart[i];
            int start = mr.prm.size;
            int end = start + mr.length;
            if ( convertedCp > end ) {
                cp = end;
                continue;
            }
            else if ( start > convertedCp ) {
                convertedCp = cp;
            }
            break;
        }
        return convertedCp;
    }

    public final boolean isOffsetMapped( int dataStreamOffset ) {
        boolean mapped = false;
        for ( MappedRun mr : runsByStart ) {
            int dataPos = mr.prm.size;
            // Run ends are inclusive. Only the first run that ends at or after the offset is
            // checked.
            if ( dataStreamOffset > dataPos + mr.length )
                continue;
            else {
                if ( dataPos <= dataStreamOffset )
                    mapped = true;
                break;
            }
        }
        return mapped;
    }

    /** Find the data stream coordinates that correspond to a given CP (local coords) */
    public final int runOffsetOf( int cp ) {
        // Walks runs in sorted order, taking off each run's CP count. A cp past every run returns
        // 0.
        int convertedCp = 0;
        for ( int i = 0; i < runCount; i++ ) {
            MappedRun mr = runs[i];
            if ( cp < mr.cpCount ) {
                convertedCp = mr.prm.size + cp * ( mr.twoByte ? 2 : 1 );
                break;
            } else
                cp -= mr.cpCount;
        }
        return convertedCp;
    }

    @Override
    public final int convertCp( int offset, boolean ignored ) {
        // The flag is not used. A position at a run's end maps into the following run.
        return convertPosition( offset, 0, true );
    }

    public final MappedRun[] getRuns( ) {
        return runs;
    }

    public final int[] getRunStarts( ) {
        return runStarts;
    }

    @Override
    public final boolean equals( Object o ) {
        // Runs are compared pairwise in their sorted order.
        if ( !( o instanceof PieceMap ) )
            return false;
        PieceMap other = (PieceMap)o;
        int len = other.runs.length;
        if ( len != runs.length )
            return false;
        for ( int i = 0; i < len; i++ )
            if ( !other.runs[i].equals( runs[i] ) )
                return false;
        return true;
    }


    /**
     * Compares two MappedRuns. A run with a lower offset preceeds another one, and
     * a run with a higher offset pushes the other one down the list.
     * Runs with equal offsets are considered identical.
     */
    final static class StartComparator
        implements Comparator
    {

        @Override
        public final int compare( Object o1, Object o2 ) {
            MappedRun one = (MappedRun)o1, two = (MappedRun)o2;
            // Runs with the same stream offset compare equal. Arrays.sort is stable for objects,
            // so such runs keep their relative order from runs.
            return ( one.getPrm( ).size > two.getPrm( ).size ) ? 1 : ( ( one.getPrm( ).size < two.getPrm( ).size ) ? -1 : 0 );
        }
    }

}
