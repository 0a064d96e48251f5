/*
 * Stand-in for javax.microedition.rms.RecordStore of the MIDP-on-Android layer. Each store is a
 * file under the app's files directory (rms/<name>), written again on each change, so stores
 * outlive a restart. Record ids start at 1 and are never reused.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import inlogic.android.app.InlogicMidletActivity;

/**
 * Keeps each open store once in a shared table with an open count, holds its records in memory in
 * id order, and writes the whole file again on each add, set and delete.
 */
public class RecordStore {
	private static final Hashtable<String, RecordStore> OPEN = new Hashtable<String, RecordStore>();

	private final String name;
	private final File file;
	private final Vector<Integer> ids = new Vector<Integer>();
	private final Vector<byte[]> records = new Vector<byte[]>();
	private int nextId = 1;
	private int openCount;

	private RecordStore(String name, File file) {
		this.name = name;
		this.file = file;
	}

	private static File fileOf(String name) {
		File folder = new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), "rms");
		folder.mkdirs();
		return new File(folder, name);
	}

	public static synchronized RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		RecordStore store = OPEN.get(name);
		if (store == null) {
			store = new RecordStore(name, fileOf(name));
			if (store.file.exists()) {
				store.read();
			} else if (createIfNecessary) {
				store.write();
			} else {
				throw new RecordStoreNotFoundException(name);
			}
			OPEN.put(name, store);
		}
		store.openCount++;
		return store;
	}

	public static synchronized void deleteRecordStore(String name) throws RecordStoreException {
		OPEN.remove(name);
		// Deletes the file even while the store is open, where MIDP throws a RecordStoreException.
		if (!fileOf(name).delete()) {
			throw new RecordStoreNotFoundException(name);
		}
	}

	public synchronized void closeRecordStore() throws RecordStoreException {
		checkOpen();
		if (--openCount == 0) {
			synchronized (RecordStore.class) {
				OPEN.remove(name);
			}
		}
	}

	public synchronized int getNumRecords() throws RecordStoreNotOpenException {
		checkOpen();
		return ids.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		checkOpen();
		byte[] record = new byte[length];
		// Null data throws here even with length 0, which MIDP allows for an empty record.
		System.arraycopy(data, offset, record, 0, length);
		ids.addElement(Integer.valueOf(nextId));
		records.addElement(record);
		nextId++;
		write();
		return nextId - 1;
	}

	public synchronized void setRecord(int recordId, byte[] data, int offset, int length) throws RecordStoreException {
		byte[] record = new byte[length];
		System.arraycopy(data, offset, record, 0, length);
		records.setElementAt(record, indexOf(recordId));
		write();
	}

	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		// An empty record gives an empty array here, where MIDP gives null.
		return (byte[]) records.elementAt(indexOf(recordId)).clone();
	}

	public synchronized void deleteRecord(int recordId) throws RecordStoreException {
		int index = indexOf(recordId);
		ids.removeElementAt(index);
		records.removeElementAt(index);
		write();
	}

	/** The ids of the records the filter takes, in the comparator's order, else in id order. */
	public synchronized RecordEnumeration enumerateRecords(RecordFilter filter, final RecordComparator comparator, boolean keepUpdated) throws RecordStoreNotOpenException {
		// keepUpdated is ignored: the enumeration is a fixed list taken now, where MIDP keeps it
		// updated when keepUpdated is true.
		checkOpen();
		final Vector<Integer> chosen = new Vector<Integer>();
		final Vector<byte[]> data = new Vector<byte[]>();
		for (int i = 0; i < ids.size(); i++) {
			if (filter == null || filter.matches(records.elementAt(i))) {
				int at = chosen.size();
				while (comparator != null && at > 0 && comparator.compare(data.elementAt(at - 1), records.elementAt(i)) == RecordComparator.FOLLOWS) {
					at--;
				}
				chosen.insertElementAt(ids.elementAt(i), at);
				data.insertElementAt(records.elementAt(i), at);
			}
		}
		return new RecordEnumeration() {
			private int next;

			public int numRecords() {
				return chosen.size();
			}

			public boolean hasNextElement() {
				return next < chosen.size();
			}

			public int nextRecordId() throws RecordStoreException {
				if (next >= chosen.size()) {
					throw new RecordStoreException("no more records");
				}
				return chosen.elementAt(next++).intValue();
			}
		};
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (openCount <= 0) {
			throw new RecordStoreNotOpenException(name);
		}
	}

	private int indexOf(int recordId) throws RecordStoreException {
		checkOpen();
		int index = ids.indexOf(Integer.valueOf(recordId));
		if (index < 0) {
			throw new RecordStoreException("no record " + recordId + " in " + name);
		}
		return index;
	}

	private void read() throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				nextId = in.readInt();
				for (int count = in.readInt(); count > 0; count--) {
					ids.addElement(Integer.valueOf(in.readInt()));
					byte[] record = new byte[in.readInt()];
					in.readFully(record);
					records.addElement(record);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
	}

	private void write() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(nextId);
				out.writeInt(ids.size());
				for (int i = 0; i < ids.size(); i++) {
					out.writeInt(ids.elementAt(i).intValue());
					out.writeInt(records.elementAt(i).length);
					out.write(records.elementAt(i));
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
	}
}
