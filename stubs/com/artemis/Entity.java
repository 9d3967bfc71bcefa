/*
 * Stand-in for the ECS library's entity: a bag of components keyed by class. It joins the World's
 * list, and is available, once addToWorld is called.
 */
package com.artemis;

import java.util.HashMap;

public class Entity {

    private final World world;
    private final HashMap<Class<?>, Component> components = new HashMap<Class<?>, Component>();
    private boolean allowPooling = true;
    private boolean available;

    Entity(World world) {
        this.world = world;
    }

    public Entity addComponent(Component component) {
        components.put(component.getClass(), component);
        return this;
    }

    public <T extends Component> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }

    public void setAllowPooling(boolean allowPooling) {
        this.allowPooling = allowPooling;
    }

    public void addToWorld() {
        available = true;
        world.entities.add(this);
    }

    public boolean isAvailable() {
        return available;
    }
}
