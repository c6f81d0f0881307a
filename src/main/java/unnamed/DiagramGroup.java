/*
 * Wraps a GroupElement as a DiagramLayout node. getChildren turns the group's child XML elements
 * into wrapper objects, choosing the wrapper class from each element's runtime type, and
 * getLayoutType turns the group's editAs option into a DiagramKind. Nested groups become new
 * DiagramGroup instances, so a tree of groups is wrapped one level at a time as callers walk down
 * it. The child array is built on the first getChildren call and reused after that, and the
 * constructor fills the DiagramKind registry before either method can run.
 */
package unnamed;

import java.util.ArrayList;

public final class DiagramGroup extends AbstractElementWrapper implements DiagramLayout {

    /**
     * The wrapped group, the same object given to the superclass.
     */
    private GroupElement diagram;
    /**
     * Null until the first getChildren call, then the built array. Nothing here clears it, so
     * children added to the group later are not seen.
     */
    private DrawingNode[] childCache;
    /**
     * Registers CANVAS as 0 through BULLSEYE as 6 on the first construction only. getLayoutType
     * passes option indices to fromIndex, and it can only run after this has.
     */
    private void InitReflectionStyle(){
        // give each kind its index once
        if(!DiagramLayout.DiagramKind.isInitialized())
        {
            DiagramLayout.DiagramKind.initRegistry();
            DiagramLayout.DiagramKind.CANVAS.register(0);
            DiagramLayout.DiagramKind.ORGCHART.register(1);
            DiagramLayout.DiagramKind.RADIAL.register(2);
            DiagramLayout.DiagramKind.CYCLE.register(3);
            DiagramLayout.DiagramKind.STACKED.register(4);
            DiagramLayout.DiagramKind.VENN.register(5);
            DiagramLayout.DiagramKind.BULLSEYE.register(6);

        }
    }
    public DiagramGroup( GroupElement diagram, DocumentContext context)
    {
        super(diagram, context);
        InitReflectionStyle();

        this.diagram = diagram;
        this.childCache = null;
    }

    /**
     * Returns the cached array when there is one. Otherwise it walks childElements() in order and
     * wraps each recognised element, passing this.resolver as its context. Elements of any other
     * type are dropped, so the result can be shorter than the child list: children [VmlShape,
     * unknown, LineElement] give [TypedShape, ConnectorEndpoints]. The same array object is
     * returned on every call, so writing into it changes what later callers see.
     */
    @Override
    public final DrawingNode[] getChildren()
    {
        DrawingNode[] outerNodeArray;
        if (this.childCache != null)
        {

            outerNodeArray = this.childCache;
        } else


        {
            XmlElement[] elementArray  = this.diagram.childElements();
            int elemCount     = elementArray.length;
            ArrayList    outputList    = new ArrayList<>(elemCount);
            for (int i = 0; i < elemCount; ++i)
            {
                XmlElement inputElement   = elementArray[i];
                // The type tests run in this order and the first match wins. If one element class
                // extends another, moving a test changes which wrapper that element gets.
                if (inputElement instanceof VmlShape)
                {
                    VmlShape inputElemnt2    = (VmlShape)inputElement;

                    outputList.add(new TypedShape(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof VmlShapeType)
                {
                    VmlShapeType inputElemnt2    = (VmlShapeType)inputElement;
                    outputList.add(new FixedWrapper(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof GroupElement)
                {
                    GroupElement inputElemnt2    = (GroupElement)inputElement;
                    outputList.add(new DiagramGroup(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof ArcElement)
                {
                    ArcElement inputElemnt2    = (ArcElement)inputElement;

                    outputList.add(new GroupNode(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof CurveElement)
                {
                    CurveElement inputElemnt2    = (CurveElement)inputElement;
                    outputList.add(new LayerNode(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof ImageElement)
                {
                    ImageElement inputElemnt2    = (ImageElement)inputElement;

                    outputList.add(new LineConnector(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof LineElement)
                {
                    LineElement inputElemnt2    = (LineElement)inputElement;

                    outputList.add(new ConnectorEndpoints(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof OvalElement)
                {
                    OvalElement inputElemnt2    = (OvalElement)inputElement;

                    outputList.add(new CurvedConnector(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof PolylineElement)
                {
                    PolylineElement inputElemnt2    = (PolylineElement)inputElement;

                    outputList.add(new ElbowConnector(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof RectElement)
                {
                    RectElement inputElemnt2    = (RectElement)inputElement;
                    outputList.add(new StraightConnector(inputElemnt2, this.resolver));
                }
                else
                if (inputElement instanceof RoundRectElement)
                {
                    RoundRectElement inputElemnt2    = (RoundRectElement)inputElement;
                    outputList.add(new BentConnector(inputElemnt2, this.resolver));
                }
            }
            // The array is sized exactly to the list, so toArray fills this array in place rather
            // than allocating another, and the cached reference ends up holding the filled
            // children.
            DrawingNode[] _child_list = new DrawingNode[outputList.size()];
            this.childCache = _child_list;
            outputList.toArray(_child_list);
            outerNodeArray = this.childCache;
        }
        return outerNodeArray ;
    }

    /**
     * Converts the editAs option to a DiagramKind by its index through fromIndex, or returns null
     * when the group has no editAs value.
     */
    @Override
    public final DiagramKind getLayoutType()
    {
        GroupElement layoutGroupElement = this.diagram;
        DiagramLayoutType.DiagramLayoutOption layoutOption = layoutGroupElement.getEditAs();
        DiagramKind diagramKind;

        if (layoutOption == null)
        {
            diagramKind = null;
        } else

        {
            diagramKind = DiagramKind.fromIndex(layoutOption.index);
        }
        return diagramKind;

    }
}
