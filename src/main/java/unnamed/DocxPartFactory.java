package unnamed;

import cn.norvavio.base.log.Log;

import java.lang.reflect.Constructor;

/**
 * Singleton that builds parts by reflection from the PartTypes descriptor registered for a
 * relationship type.
 */
public final class DocxPartFactory extends ContextFactory {

    private static final String TAG = null;

    private static final DocxPartFactory INSTANCE = new DocxPartFactory();

    private DocxPartFactory() {
    }

    public static DocxPartFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the relationship type is unknown or its descriptor has no class, so
     * callers must handle null. It first tries a (parent, fieldValue, relationship) constructor,
     * then falls back to (fieldValue, relationship). Any reflection failure is rethrown as
     * PartException.
     */
    @Override
    public final DocumentContext create(DocumentContext parent, OpcRelationship relationship, FieldValue fieldValue) {
        PartDescriptor partDescriptor = PartTypes.find(relationship.getType());
        DocumentContext part = null;
        if (partDescriptor != null && partDescriptor.partClass != null) {
            try {
                Class<? extends DocumentContext> partClass = partDescriptor.partClass;
                try {
                    Class<?>[] argumentType = {DocumentContext.class, FieldValue.class, OpcRelationship.class};
                    Constructor<?> constructor = findConstructor(partClass, argumentType, fieldValue, relationship);
                    part = (DocumentContext) constructor.newInstance(parent, fieldValue, relationship);
                } catch (NoSuchMethodException e) {
                    Log.trace();
                    Class<?>[] argumentType = {FieldValue.class, OpcRelationship.class};
                    Constructor<?> constructor = partClass.getDeclaredConstructor(argumentType);
                    part = (DocumentContext) constructor.newInstance(fieldValue, relationship);
                }
            } catch (Exception e) {
                throw new PartException(e);
            }
        }
        return part;
    }

    /**
     * The (parent, part, relationship) constructor, also when the class declares it with the
     * OpcPart and PartRelation that the given part and relationship are.
     */
    private static Constructor<?> findConstructor(Class<?> partClass, Class<?>[] argumentType, FieldValue fieldValue,
            OpcRelationship relationship) throws NoSuchMethodException {
        for (Constructor<?> constructor : partClass.getDeclaredConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 3 && parameters[0].isAssignableFrom(argumentType[0])
                    && parameters[1].isInstance(fieldValue) && parameters[2].isInstance(relationship)) {
                return constructor;
            }
        }
        throw new NoSuchMethodException(partClass.getName());
    }

    /**
     * Requires a no-argument constructor on the descriptor's class. If the constructor is missing
     * or inaccessible, the error is rethrown as PartException.
     */
    @Override
    public final DocumentContext create(PartDescriptor partDescriptor) {
        DocumentContext part;
        try {
            part = partDescriptor.partClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new PartException(e);
        }
        return part;
    }
}
