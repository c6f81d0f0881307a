/*
 * Connector wrapper for a LineElement that adds endpoint getters to the ConnectorBase properties.
 * The getters split the from and to attributes at a comma and store each half, unparsed, in a
 * LineWidth.
 */
package unnamed;

public final class ConnectorEndpoints extends ConnectorBase implements LineStyle4 {

    private LineElement source3;

    public ConnectorEndpoints(LineElement source3,DocumentContext documentContext0) {
        super(source3,documentContext0);
        this.source3=source3;
    }


    /**
     * Returns null when from is absent or does not split into exactly two parts. "10pt,20pt" gives
     * "10pt" and "20pt", while "1,2,3" gives null. Because split drops trailing empty parts, "5,"
     * gives null.
     */
    @Override
    public final LineStyle4.LineEndPair getStartPoint()

    {
        LineStyle4.LineEndPair lineEndPair=null;
        String fromStr=source3.getFrom();
        String s=fromStr;
        if(s!=null){
            String[] parts=s.split(",");
            String[] coords=parts;
            if(2==parts.length){
                lineEndPair=new LineStyle4.LineEndPair();
                LineStyle4.LineWidth first=new LineStyle4.LineWidth(coords[0]);
                lineEndPair.first= first;
                LineStyle4.LineWidth second=new LineStyle4.LineWidth(coords[1]);
                lineEndPair.second= second;
            }

        }
        return lineEndPair;
    }
    /**
     * Applies the same rule as getStartPoint to the to attribute and returns the result as
     * LineEnds.
     */
    @Override
    public final LineStyle4.LineEnds getEndPoint()
    {
        LineStyle4.LineEnds lineEnds=null;
        String toStr=source3.getTo();
        String s=toStr;
        if(s!=null){
            String[] parts=s.split(",");
            String[] coords=parts;
            if(2==parts.length){
                lineEnds=new LineStyle4.LineEnds();
                LineStyle4.LineWidth first=new LineStyle4.LineWidth(coords[0]);
                lineEnds.first= first;
                LineStyle4.LineWidth second=new LineStyle4.LineWidth(coords[1]);
                lineEnds.second= second;
            }

        }
        return lineEnds;
    }




}
