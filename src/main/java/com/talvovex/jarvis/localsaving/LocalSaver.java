/*
 * Keeps one object of type T in a local JSON file, plus a second copy (the sub file) that is used
 * when the object says the copy is newer (fixWithOtherSaving). A missing or unreadable file gives
 * a fresh T. The object's hooks run on load and around each save; with ignoreSave nothing is
 * written.
 */
package com.talvovex.jarvis.localsaving;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.talvovex.jarvis.localsaving.model.JLocalSaving;
import com.talvovex.jarvis.log.Log;

public class LocalSaver<T extends JLocalSaving> {

	private final Class<T> type;
	private final FileHandle file;
	private final FileHandle subFile;
	private final Json json = new Json(JsonWriter.OutputType.json);
	private T data;
	private boolean ignoreSave;
	private boolean ignoreSubFile;

	public LocalSaver(Class<T> type, FileHandle file) {
		this(type, file, null);
	}

	/** subFile: where the second copy goes; null puts it beside the main file as "name.sub". */
	public LocalSaver(Class<T> type, FileHandle file, FileHandle subFile) {
		this.type = type;
		this.file = file;
		this.subFile = subFile != null ? subFile : file.sibling(file.name() + ".sub");
		json.setIgnoreUnknownFields(true);
		json.setUsePrototypes(false);
	}

	public void load() {
		T main = read(file);
		T sub = ignoreSubFile ? null : read(subFile);
		if (main == null || (sub != null && main.fixWithOtherSaving(sub))) {
			main = sub;
		}
		data = main != null ? main : fresh();
		data.loaded();
	}

	public void save() {
		if (ignoreSave) return;
		data.beforeSave();
		String text = json.toJson(data, type);
		// the copy first: if writing the main file breaks off, load finds the newer copy
		if (!ignoreSubFile) subFile.writeString(text, false, "UTF-8");
		file.writeString(text, false, "UTF-8");
		data.afterSave();
	}

	public T getData() {
		return data;
	}

	/** Replaces the kept object (e.g. with a newer one from the server); save writes it. */
	public void setData(T data) {
		this.data = data;
	}

	/** A fresh object, saved at once. */
	public void renew() {
		renewWithouSave();
		save();
	}

	/** A fresh object in memory only. */
	public void renewWithouSave() {
		data = fresh();
		data.loaded();
	}

	public void setIgnoreSave(boolean ignoreSave) {
		this.ignoreSave = ignoreSave;
	}

	public void setIgnoreSubFile(boolean ignoreSubFile) {
		this.ignoreSubFile = ignoreSubFile;
	}

	private T read(FileHandle handle) {
		if (!handle.exists()) return null;
		try {
			return json.fromJson(type, handle.readString("UTF-8"));
		} catch (Exception e) {
			Log.error("can not read ", handle.path(), e);
			return null;
		}
	}

	private T fresh() {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("can not create " + type.getName(), e);
		}
	}
}
