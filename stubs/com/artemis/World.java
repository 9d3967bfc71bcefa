/*
 * Stand-in for the ECS library's world: holds managers, systems and the added entities; process()
 * runs the active systems once with the delta set before it.
 */
package com.artemis;

import java.util.ArrayList;

public class World {

    final ArrayList<Entity> entities = new ArrayList<Entity>();
    private final ArrayList<Manager> managers = new ArrayList<Manager>();
    private final ArrayList<EntitySystem> systems = new ArrayList<EntitySystem>();
    private final EntityManager entityManager = new EntityManager();
    private float delta;

    /** Entities are never deleted in this stand-in, so the pooling switch has nothing to pool. */
    public World(boolean pooling) {
    }

    public void setManager(Manager manager) {
        manager.world = this;
        managers.add(manager);
    }

    public <T extends EntitySystem> T setSystem(T system) {
        return setSystem(system, false);
    }

    public <T extends EntitySystem> T setSystem(T system, boolean passive) {
        system.world = this;
        system.passive = passive;
        systems.add(system);
        return system;
    }

    public void initialize() {
        for (Manager manager : managers) {
            manager.initialize();
        }
        for (EntitySystem system : systems) {
            system.initialize();
        }
    }

    public Entity createEntity() {
        entityManager.totalRealCreated++;
        return new Entity(this);
    }

    /** The added entities, in the order they were added. */
    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    public void setDelta(float delta) {
        this.delta = delta;
    }

    public float getDelta() {
        return delta;
    }

    public void process() {
        for (EntitySystem system : systems) {
            if (!system.passive) {
                system.process();
            }
        }
    }
}
