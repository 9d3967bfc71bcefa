package com.talvovex.slark.common;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.talvovex.jarvis.log.Log;

/**
 * The per-type pools of libGDX's Pools, which the game's objects are recycled through: how much
 * each one holds, and emptying them all when the game ends (they are static, so on a platform
 * that keeps the process a new game would otherwise start with the old objects).
 */
public class PoolStats {

    public static void debugPools() {
        for (ObjectMap.Entry<Class, Pool> entry : typePools()) {
            Log.debug("Pool ", entry.key.getSimpleName(), ": free ", entry.value.getFree(),
                    ", peak ", entry.value.peak, ", max ", entry.value.max);
        }
    }

    public static void dispose() {
        for (Pool pool : typePools().values()) {
            pool.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static ObjectMap<Class, Pool> typePools() {
        try {
            Field field = ClassReflection.getDeclaredField(Pools.class, "typePools");
            field.setAccessible(true);
            return (ObjectMap<Class, Pool>) field.get(null);
        } catch (ReflectionException e) {
            throw new GdxRuntimeException(e);
        }
    }
}
