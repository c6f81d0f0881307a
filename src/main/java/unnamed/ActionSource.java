package unnamed;

import cn.norvavio.moffice.presentation.spp.internal.SppMessageActionSourceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@link MessageAction} constant with the side that sends it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ActionSource {

	SppMessageActionSourceType sourceType() default SppMessageActionSourceType.ANY;
}
