/*
 * Wraps a libGDX AssetManager so that scenes can ask for resources in groups (ResourceHandle bags)
 * of JResourcePointer objects, which are loaded and freed by reference count. createBag queues
 * each unavailable pointer with the AssetManager once, redirecting its path first if a redirector
 * is set, and records the bag as pending. tryFinishBag then drives the AssetManager for up to 10
 * ms per call and copies finished assets, or recorded load errors, into the pointers of every
 * pending bag. releaseBag drops references and either unloads a pointer at once or parks it in a
 * keep-alive list that updateKeepAlivePointers sweeps by elapsed time. loadAsync and updateAsync
 * add a polled path that hands each pointer to waiting ResourceReceiver tasks once it is ready.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.audio.AudioManager;
import com.talvovex.jarvis.file.JFileHandle;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.loader.ParticleEffectPoolLoader;
import com.talvovex.jarvis.resources.loader.TextureRegionLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ResourceManager implements Disposable {

	////////////////////////////////////////////////////////////////////////////////////
	// FIELD
	////////////////////////////////////////////////////////////////////////////////////
	
	static private int idCounter = 1;
	
	/**
	 * Sequence number taken from the static idCounter at construction, so the first manager gets 1
	 * and each later one gets the next value.
	 */
	final int instanceId;
	
	/**
	 * The time budget for one tryFinishBag call, in nanoseconds so it can be compared directly
	 * with System.nanoTime differences.
	 */
	private final static long MAX_UPDATE_NANOS = 10000000; // 10 ms
	
	final protected FileHandleResolver resolver;
	
	/**
	 * May be null; createBag then keeps each pointer's original path.
	 */
	final protected JResourceRedirector resourceRedirector;
	
	final protected AssetManager assetManager;
	
	/**
	 * Bags that still have at least one pointer queued; tryFinishBag scans all of them but removes
	 * only the bag it was asked about, once that bag is complete.
	 */
	private final ArrayList<ResourceHandle> bags;
	
	/**
	 * Drained by releaseLongTermResources, which unloads and removes only the entries whose
	 * reference count is zero.
	 */
	private final Set<JResourcePointer> longTermPointers;

	/**
	 * Unreferenced pointers with a positive keep-alive duration, waiting for their dead time plus
	 * duration to pass; the Array is unordered, so removals may reorder entries.
	 */
	private final Array<JResourcePointer> keepAlivePointers;
	
	/**
	 * Static, so it totals keep-alive entries across every manager instance, not just this one.
	 */
	private static int keepAliveCount;

	// load errors by file name
	private final HashMap<String, Throwable> loadErrors;
	
	// Use in loadAsync to process incoming requests from receivers attached to pointer (INPUT)
	protected HashMap<JResourcePointer, ResourceReceiver> asyncPointerReceiver;
	
	// Store all active bag. When all resources in this bag have loaded, a signal will 
	// be fired to notify this bag's receivers (OUTPUT)
	protected HashSet<ResourceHandle> asyncBags;

	////////////////////////////////////////////////////////////////////////////////////
	// FIELD PRIVATE
	////////////////////////////////////////////////////////////////////////////////////
	
	private final ArrayList<JResourcePointer> scratchPointers = new ArrayList<JResourcePointer>();
	
	////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	////////////////////////////////////////////////////////////////////////////////////
	
	public ResourceManager(FileHandleResolver resolver, JResourceRedirector resourceRedirector) {
		this.instanceId = idCounter++;
		this.resolver = resolver;
		this.resourceRedirector = resourceRedirector;
		this.assetManager = new AssetManager(resolver);
		// Every failed asset is logged and recorded by file name; tryFinishBag reads loadErrors to
		// mark pointers, or pointers whose dependencies failed, as failed instead of waiting on
		// them forever.
		assetManager.setErrorListener(new AssetErrorListener() {
			@Override
			public void error(AssetDescriptor asset, Throwable throwable) {
				Log.error("failed to load resource " + asset.toString(), throwable);
				// loadErrors is assigned later in this constructor; the listener only fires from
				// assetManager.update(), which cannot run before construction finishes.
				loadErrors.put(asset.fileName, throwable);
			}
		});
		
		// register additional loaders
		assetManager.setLoader(TextureRegion.class, new TextureRegionLoader(resolver));
		// These loaders let pointers typed TextureRegion or ParticleEffectPool be queued like the
		// built-in asset types.
		assetManager.setLoader(ParticleEffectPool.class, new ParticleEffectPoolLoader(resolver));
		
		// init
		bags = new ArrayList<ResourceHandle>();
		longTermPointers = new HashSet<JResourcePointer>();
		keepAlivePointers = new Array<JResourcePointer>(false, 32);
		loadErrors = new HashMap<String, Throwable>();
		
		asyncPointerReceiver = new HashMap<JResourcePointer, ResourceReceiver>();
		asyncBags = new HashSet<ResourceHandle>();
	}

	/**
	 * Without a redirector, paths are used exactly as the pointers give them.
	 */
	public ResourceManager(FileHandleResolver resolver) {
		this(resolver, null);
	}

	/**
	 * Builds the resolver from packed bytes and target directories through
	 * JFileHandle.internalResolver.
	 */
	public ResourceManager(byte[] packed_file, String[] targetDirs, JResourceRedirector resourceRedirector) {
		this(JFileHandle.internalResolver(packed_file,targetDirs), resourceRedirector);
	}

	public ResourceManager(byte[] packed_file, String[] targetDirs) {
		this(packed_file, targetDirs, null);
	}
	
	public ResourceManager() {
		this(null, null, null);
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// STATIC
	////////////////////////////////////////////////////////////////////////////////////
	
	public static int getTotalKeepAlivePointers() {
		// A sum across all instances, because keepAliveCount is static.
		return keepAliveCount;
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// METHOD
	////////////////////////////////////////////////////////////////////////////////////
	public ResourceHandle add() {
		// Returns an empty bag that is not registered in bags; pointers are added to it later with
		// append.
		return new ResourceHandle(this);
	}

	/**
	 * Reuses scratchPointers to avoid allocating a list, so createBag must consume the list before
	 * anything else clears it.
	 */
	public ResourceHandle append(ResourceHandle bag, JResourcePointer pointer) {
		scratchPointers.clear();
		scratchPointers.add(pointer);
		return createBag(bag, scratchPointers);
	}

	/**
	 * Passing no pointers still yields a new bag, and createBag does not register it as pending
	 * because nothing needs loading.
	 */
	public ResourceHandle add(JResourcePointer... pointers) {
		scratchPointers.clear();
		for (int i = 0, n = pointers.length; i < n; i++) {
			scratchPointers.add(pointers[i]);
		}
		return add(scratchPointers);
	}

	public ResourceHandle append(ResourceHandle bag, JResourcePointer... pointers) {
		scratchPointers.clear();
		for (int i = 0, n = pointers.length; i < n; i++) {
			scratchPointers.add(pointers[i]);
		}
		return createBag(bag, scratchPointers);
	}

	public ResourceHandle add(ResourceGroup rawAssets) {
		return add(rawAssets.pointers);
	}
	
	public ResourceHandle append(ResourceHandle bag, ResourceGroup rawAssets) {
		return createBag(bag, rawAssets.pointers);
	}
	
	public ResourceHandle add(ArrayList<JResourcePointer> list) {
		return createBag(null, list);
	}
	
	/**
	 * Called from a ResourceHandle to drop this manager's reference on each pointer in the bag. A
	 * pointer whose count reaches zero is unloaded at once if its keep-alive duration is 0 or
	 * less, otherwise it is queued for a timed unload. Example: with a duration of 3000 ms and a
	 * dead time T, the first sweep at or after T+3000 unloads it.
	 */
	void releaseBag(ResourceHandle bag) {
		for (int i = 0, accCount = bag.list.size(); i < accCount; i++) {
			JResourcePointer raw = bag.list.get(i);
			raw.release(this);
			if (raw.getRefCount() == 0) {
				if (!raw.isLongTerm()) {
					// release immediately or add to keep-alive list?
					if (raw.getKeepAliveDuration() <= 0) {
						unload(raw);
					} else {
						// if not in keep-alive list then add
						if (!keepAlivePointers.contains(raw, true)) {
							keepAlivePointers.add(raw);
							keepAliveCount++;
						}
					}	
				} else {
					longTermPointers.add(raw);
				}
			}
		}
		// Within this class, expired keep-alive entries are swept only here, so they are unloaded
		// only when some bag is released.
		updateKeepAlivePointers();
	}

	/**
	 * Returns how many pointers were unloaded; entries that are still referenced stay in the set.
	 */
	public int releaseLongTermResources() {
		int number = 0;
		for (Iterator<JResourcePointer> it = longTermPointers.iterator(); it.hasNext();) {
			JResourcePointer raw = it.next();
			if (raw.getRefCount() == 0) {
				number++;
				unload(raw);
				it.remove();
			}
		}
		return number;
	}
	

	/**
	 * Returns true only when the given bag is reached in bags with all its pointers resolved,
	 * either loaded or failed, and then removes it. Each call first spends up to MAX_UPDATE_NANOS
	 * on assetManager.update(), then walks the pending bags in order. Any pointer still loading
	 * without a recorded error makes it return false at once, so a bag listed after an unfinished
	 * one is never reported in that call. Throws if no bag is pending.
	 */
	boolean tryFinishBag(ResourceHandle bag) {
		// Update all bags for shared resource (long time, single thread--> slow)
		if (bags.size() == 0) {
			throw new RuntimeException("There is no bag in list to load");
		}

		long startTime = System.nanoTime();
		// update() always runs at least once, because elapsed time starts near zero; the loop
		// ends early when the queue reports everything finished.
		while (System.nanoTime() - startTime < MAX_UPDATE_NANOS) {
			if (assetManager.update()) break;
		}
		
		for (int a = 0, accCount = bags.size(); a < accCount; a++) {
			ResourceHandle nativeBag = bags.get(a);
			for (int b = 0, bccCount = nativeBag.list.size(); b < bccCount; b++) {
				JResourcePointer raw = nativeBag.list.get(b);
				if (raw.isAvailable()) continue;

				if (!assetManager.isLoaded(raw.getPath())) {
					// With no errors recorded at all, an unloaded pointer is simply still loading.
					if (loadErrors.size() > 0) {
						if (!loadErrors.containsKey(raw.getPath())) {
							// A pointer that did not fail itself may be stuck because a dependency
							// failed; the first failed dependency marks it failed, otherwise it
							// counts as still loading.
							Array<String> deps = assetManager.getDependencies(raw.getPath());
							if (deps != null && deps.size > 0) {
								boolean atLeastOneLoadError = false;
								for (int i = 0, n = deps.size; i < n; i++) {
									if (loadErrors.containsKey(deps.get(i))) {
										raw.markFailedToLoad("dep " + deps.get(i), loadErrors.get(deps.get(i)));
										atLeastOneLoadError = true;
										break;
									}
								}
								if (!atLeastOneLoadError) return false;
							} else {
								return false;
							}
						} else {
							raw.markFailedToLoad("itself", loadErrors.get(raw.getPath()));
						}
					} else {
						return false;
					}
				} else {
					// Copies the loaded asset into the pointer so that later passes skip it
					// through isAvailable().
					raw.setResource(this, assetManager.get(raw.getPath()));
				}
			}

			// Bags before the target are updated but left in the list; because the method returns
			// right after the removal, the shifted indexes are never used.
			if (nativeBag == bag) {
				// if all stored resources loaded --> remove from list
				bags.remove(a);
			} else {
				// continue traverse
				continue;
			}

			// stored target resource loaded --> return true
			return true;
		}
		return false;
	}

	/**
	 * The value returned by addPointers is treated as the number of entries at the end of bag.list
	 * to process, so the loop visits only those newly added tail entries.
	 */
	protected ResourceHandle createBag(ResourceHandle bag, ArrayList<JResourcePointer> list) {
		if (bag == null) {
			bag = new ResourceHandle(this);
		}

		// add list of raw resources to a new bag
		int addedCount = bag.addPointers(this, list);
		
		int begin = bag.list.size() - addedCount;
		int alreadyAvailable = 0;
		for (int i = begin, n = bag.list.size(); i < n; i++) {
			JResourcePointer raw = bag.list.get(i);
			if (!raw.isAvailable()) {
				// pre-load this if this has not been called before
				if (!raw.isPathCorrected()) {
					
					if (resourceRedirector != null) {
						FileHandle file = resolver.resolve(raw.getOriginalPath());
						file = resourceRedirector.redirect(resolver, file);
						if (file != null && file.exists()) {
							raw.setPath(file.path());
						}	
					}
					
					raw.setPathCorrected(true);
				}
				
				// Only the first preload queues the path with the AssetManager; later bags just
				// add a preload reference.
				if (raw.getRefCountPreload() == 0) {
					assetManager.load(raw.getPath(), raw.getType(), raw.getParameters());
				}
				raw.addPreloadReference(this);
			} else {
				alreadyAvailable++;
			}
		}

		// The bag becomes pending only if some new pointer must load. For example, 3 new pointers
		// with 2 already available gives 3 != 2, so the bag is marked unfinished and added to
		// bags.
		if (addedCount != alreadyAvailable) {
			bag.finished = false;
			// The contains check keeps a bag that gets appended to repeatedly from being listed
			// twice.
			if (!bags.contains(bag)) {
				bags.add(bag);
			}
		}
		
		return bag;
	}
	
	/**
	 * Only the AssetManager is disposed; pointer state and the tracking collections are left as
	 * they are.
	 */
	public void dispose() {
		assetManager.dispose();
	}
	
	public FileHandleResolver getResolver() {
		return resolver;
	}

	/**
	 * Appends p to the bag, unless the bag is disposed, and registers the bag for polling by
	 * updateAsync. The receiver is queued right away if p already failed (it gets null) or is
	 * available; otherwise it waits in asyncPointerReceiver.
	 */
	public void loadAsync(ResourceHandle bag, JResourcePointer p, ResourceReceiver r) {
		if (!bag.isDisposed()) {
			this.append(bag, p);
			asyncBags.add(bag);
		}

		// Failure is checked before availability, so a failed pointer always reaches the receiver
		// as null.
		if (p.isFailedToLoad()) {
			r.setup(null);
			r.addToExecutor();
		} else if (p.isAvailable()) {
			r.setup(p);
			r.addToExecutor();
		} else {
			// NOTE: Do not get instance of created receiver & start it right now
			//       We must wait till the pointer's loading task complete.						
			ResourceReceiver oldR = asyncPointerReceiver.get(p);
			// Several receivers for one pointer are chained through nextReceiver; walking to the
			// tail appends the new one last, keeping call order.
			if (oldR != null) {
				// use linked list to store next receiver
				while (true) {
					if (oldR.getNextReceiver() == null)
						break;
					else
						oldR = oldR.getNextReceiver();
				}
				oldR.setNextReceiver(r);
			} else {
				asyncPointerReceiver.put(p, r);
			}
		}
	}
	
	/**
	 * Only pointers that hold a resource and did not fail are unloaded from the AssetManager, and
	 * their resource is cleared afterwards.
	 */
	protected void unload(JResourcePointer pointer) {
		if (pointer.isAvailable() && !pointer.isFailedToLoad()) {
			// remove resource options
			AudioManager.released(pointer.getResource());
			assetManager.unload(pointer.getPath());
			pointer.setResource(null, null);
		}
	} 
	
	// Update all pending loads;
	// this method should be called on render cycle
	public void updateAsync() {
		// Update all active bags
		if (asyncBags.size() > 0) {
			// A bag leaves the set once its update() returns true or once it has been disposed.
			for (Iterator<ResourceHandle> it = asyncBags.iterator(); it.hasNext(); ) {
				ResourceHandle bag = it.next();
				if (bag.update() || bag.isDisposed()) {
					// remove fully loaded bags
					it.remove();
				}
			}
		}
		
		// Notify available pointers to receivers
		if (asyncPointerReceiver.size() > 0) {
			for (Iterator<Map.Entry<JResourcePointer, ResourceReceiver>> it 
					= asyncPointerReceiver.entrySet().iterator(); it.hasNext();) {
				Map.Entry<JResourcePointer, ResourceReceiver> e = it.next();
				JResourcePointer pointer = e.getKey();
				ResourceReceiver receiver = e.getValue();
				
				// An entry stays in the map until its pointer is available; a failed pointer is
				// turned into null here so the receiver runs errorLoadResource.
				if (pointer != null 
						&& pointer.isAvailable()
						&& receiver != null) {

					if (pointer.isFailedToLoad()) {
						// make sure not to access this pointer immediately
						pointer = null;
					}
					
					// Calling addToExecutor on the head also starts every chained receiver with
					// the same pointer.
					receiver.setup(pointer);
					receiver.addToExecutor();
					
					// remove entry from hashmap 
					it.remove();
				}
			}
		}
	}
	
	/**
	 * Removes entries that are no longer available and unloads those whose idle time has reached
	 * their duration; entries referenced again stay. Example: dead time 1000, duration 500, now
	 * 1600 gives 600 >= 500, so the pointer is unloaded and removed.
	 */
	protected void updateKeepAlivePointers() {
		long timeNow = System.currentTimeMillis();
		// scratchPointers is reused here as a removal list, so this must not run while a caller is
		// still using it.
		scratchPointers.clear();
		
		for (int a = 0, accCount = keepAlivePointers.size; a < accCount; a++) {
			JResourcePointer raw = keepAlivePointers.get(a);
			if (!raw.isAvailable()) {
				scratchPointers.add(raw);
				continue;
			}
			
			if (raw.getRefCount() == 0) {
				if (timeNow - raw.getDeadTime() >= raw.getKeepAliveDuration()) {
					unload(raw);
					scratchPointers.add(raw);
				}
			}
		}
		
		// Removing after the scan keeps indexes valid during iteration; each removal decrements
		// the shared static counter.
		for (int a = 0, accCount = scratchPointers.size(); a < accCount; a++) {
			keepAlivePointers.removeValue(scratchPointers.get(a), true);
			keepAliveCount--;
		}
	}
}
