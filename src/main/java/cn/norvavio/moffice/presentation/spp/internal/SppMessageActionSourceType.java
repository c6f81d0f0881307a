package cn.norvavio.moffice.presentation.spp.internal;

/**
 * The side that sends a message action: a request, a response, or either.
 */
public enum SppMessageActionSourceType {
	REQUEST,
	RESPONSE,
	ANY
}
