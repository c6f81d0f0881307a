/*
 * Static registry shared by the whole program. It holds the list of running effects, nodes by id
 * in insertion order, and cached items by key. Finished effects remove themselves from the list
 * inside their own apply.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnimationManager {
	private static ArrayList<AnimationEffect> effects = new ArrayList<AnimationEffect>();
	/**
	 * Concurrent map, read through getCachedItem and emptied by clearAll.
	 */
	private static ConcurrentHashMap<Integer, CacheItem> cache = new ConcurrentHashMap<Integer, CacheItem>();
	private static LinkedHashMap<Integer, AnimatedNode> nodes = new LinkedHashMap<Integer, AnimatedNode>();
	private int frameCursor = Integer.MIN_VALUE;
	
	public static List<AnimationEffect> getEffects() { 
		return effects; 
	}
	
	public static LinkedHashMap<Integer, AnimatedNode> getNodes() { 
		return nodes; 
	}
	
	/**
	 * Every node is released before the map is cleared, so each node's picture gets recycled.
	 */
	public static void clearAll() {
		effects.clear();
		for (Map.Entry<Integer, AnimatedNode> entry : nodes.entrySet()) {
			entry.getValue().release();
		}
		nodes.clear();
		cache.clear();
	}
	public static void removeEffect(AnimationEffect effect) {
		effects.remove(effect);
	}
	/**
	 * The factory receives the node registered under the descriptor's id, or null if there is
	 * none. A null effect is not added.
	 */
	public static void addEffect(EffectFactory factory) {
		int targetId = factory.getDescriptor().getId();
		AnimationEffect effect = factory.create(nodes.get(targetId), targetId);
		if (effect != null) {
			effects.add(effect);
		}
		// Trims the list's capacity after each add, whether or not an effect was added.
		effects.trimToSize();
	}
	public static CacheItem getCachedItem(int key) {
		return cache.get(key);
	}
}
