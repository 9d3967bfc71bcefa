/*
 * Input types of the scene layer. ProcessorList is an ordered list of input processors that is
 * itself a processor: an event goes to each in turn until one handles it. Each scene has one, and
 * the game keeps a global one that is installed as Gdx's input processor.
 */
package com.talvovex.jarvis.scenes;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

public final class SceneInput {

	private SceneInput() {
	}

	public static class ProcessorList extends InputMultiplexer {

		public void addFirst(InputProcessor processor) {
			addProcessor(0, processor);
		}

		public void addLast(InputProcessor processor) {
			addProcessor(processor);
		}

		public void remove(InputProcessor processor) {
			removeProcessor(processor);
		}

		public boolean contains(InputProcessor processor) {
			return getProcessors().contains(processor, true);
		}
	}
}
