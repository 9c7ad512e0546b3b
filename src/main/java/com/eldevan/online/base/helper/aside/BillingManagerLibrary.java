// Library code (Play Billing: BillingClient.Builder.build, AcknowledgePurchaseParams.Builder.build,
// queryPurchasesAsync, ProductDetailsParams.Builder.setProductDetails/build, BillingFlowParams.Builder.build;
// media3: CachedContentIndex.LegacyStorage, the cache index kept in an AtomicFile) moved aside from
// BillingManager.java: not part of the build.

// line 4
import android.text.TextUtils;

// line 6
import android.util.SparseArray;

// line 8
import billing.AtomicFileHolder;

// line 10
import billing.BillingClientVariant;

// line 14
import billing.PurchasesQuery;

// lines 16-21
import cache.CacheEntry;
import cache.EntryMetadata;
import cache.IndexStorage;
import cache.MetadataMutations;
import cache.MetadataUtil;
import cache.ReusableOutputStream;

// line 23
import codec.MetadataCodec;

// line 31
import holders.PairHolder;

// lines 33-41
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;

// line 43
import java.util.HashMap;

// lines 47-50
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// line 52
import org.json.JSONObject;

// line 56
import support.DialogHandler;

// line 58
import tasks.TimeoutCallback;

// lines 60-62
import util.Checks;
import media.listeners.MimeTypeUtils;
import util.SafeFileOutputStream;

// lines 82-83
        // builder.b is this manager and builder.a a new config, both set before the checks below
        // read them.

// lines 86-112
        if (activity == null) {
            // Building stops here with an IllegalArgumentException when no activity is given, and
            // the next two checks do the same for a missing listener or config, so no client is
            // created without all three.
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if ((BillingManager) builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ((PendingPurchasesConfig) builder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        /**
         * billingClient1 stays null unless one of the branches below assigns a client.
         */
        Object billingClient1 = null;
        if ((BillingManager) builder.b != null) {

            PendingPurchasesConfig pendingPurchasesParams1 = (PendingPurchasesConfig) builder.a;
            BillingManager purchasesListener = (BillingManager) builder.b;
            // Whichever client class is chosen here receives the same config, activity, listener
            // and builder.
            if (builder.a()) {
                billingClient1 = new BillingClientVariant(pendingPurchasesParams1, activity, purchasesListener, builder);
            } else {
                billingClient1 = new BillingClientCore(pendingPurchasesParams1, activity, purchasesListener, builder);
            }
        } else if ((PendingPurchasesConfig) builder.a != null) {
            PendingPurchasesConfig pendingPurchasesParams2 = (PendingPurchasesConfig) builder.a;
            if (builder.a()) {
                billingClient1 = new BillingClientVariant(pendingPurchasesParams2, activity, builder);
            } else {
                billingClient1 = new BillingClientCore(pendingPurchasesParams2, activity, builder);
            }
        }

// lines 120-349
    public static int entryHash(CacheEntry entry, int version) {
        // Each field is folded in as 31 * result + next. Before version 2 only the content length
        // counts, folded to an int by XOR of its two halves: a length of 0x100000005 gives
        // 0x100000004, which truncates to 4.
        int result = entry.id;
        result = 31 * result + entry.key.hashCode();
        if (version < 2) {
            long length = MetadataUtil.contentLength(entry.metadata);
            return 31 * result + (int) (length ^ (length >>> 32));
        } else {
            return 31 * result + entry.metadata.hashCode();
        }
    }

    /**
     * Fields are read in the order storeFully writes them: id, key, then metadata. Versions 0 and
     * 1 store only a length, which is wrapped into metadata under "exo_len", so entryHash for
     * those versions sees the same value.
     */
    public static CacheEntry readEntry(int version, DataInputStream input) throws IOException {
        int id = input.readInt();
        String key = input.readUTF();
        EntryMetadata metadata;
        if (version < 2) {
            long length = input.readLong();
            MetadataMutations cachedContentIndex = new MetadataMutations();
            cachedContentIndex.set(length, "exo_len");
            metadata = EntryMetadata.EMPTY.withMutations(cachedContentIndex);
        } else {
            metadata = MetadataCodec.read(input);
        }
        return new CacheEntry(id, key, metadata);
    }

    @Override
    public void storeFully(HashMap hashmap) throws IOException {
        // Writes the whole index as version 2: version, flags, entry count, entries, then the sum
        // of entry hashes. dirty is cleared only after every step succeeds; on failure the stream
        // is closed and the exception rethrown with dirty left set, so the next storeIncremental
        // writes again.
        AtomicFileHolder atomicFile1 = (AtomicFileHolder) this.client;
        DataOutputStream hashCodeBytes = null;

        try {
            Object object = atomicFile1.startWrite();
            Object object1 = this.writer;

            // The first store creates the writer; later stores reset the same writer onto the new
            // stream from startWrite.
            if (object1 == null) {
                this.writer = new ReusableOutputStream((SafeFileOutputStream) object);
            }
            else
                ((ReusableOutputStream)object1).reset((SafeFileOutputStream) object);

            hashCodeBytes = new DataOutputStream((ReusableOutputStream) this.writer);
            // Flags 0 leaves bit 0 unset, so load reads no IV and no cipher is needed to read this
            // file back.
            hashCodeBytes.writeInt(2);
            hashCodeBytes.writeInt(0);

            hashCodeBytes.writeInt(hashmap.size());
            int hashCode = 0;

            for (Object value : hashmap.values()) {
                CacheEntry entry = (CacheEntry) value;

                hashCodeBytes.writeInt(entry.id);
                hashCodeBytes.writeUTF(entry.key);

                MetadataCodec.write(entry.metadata,hashCodeBytes);

                // The int sum wraps on overflow, the same way load adds its hashes, so the totals
                // still match.
                hashCode = hashCode +  entryHash(entry, 2);
            }
            hashCodeBytes.writeInt(hashCode);
            hashCodeBytes.close();
            // The backup is deleted after the new base file is closed; otherwise load would find
            // the backup and rename it over the freshly written file.
            File file1 = (File) atomicFile1.backupFile;
            file1.delete();

        } catch (Throwable th) {
            MimeTypeUtils.closeQuietly(hashCodeBytes);
            throw th;
        }
        int apiLevel = MimeTypeUtils.apiLevel;
        this.dirty = false;
    }

    @Override
    public boolean exists() {
        // Either file counts, because load can read from the backup as well as the base file.
        AtomicFileHolder atomicFile = (AtomicFileHolder) this.client;
        File file = (File) atomicFile.baseFile;
        File file2 = (File) atomicFile.backupFile;
        return file.exists() || file2.exists();
    }

    @Override
    public void onUpdate(CacheEntry entry) {
        // Every update or removal marks the index dirty, so the next storeIncremental writes it.
        this.dirty = true;
    }

    @Override
    public void storeIncremental(HashMap hashmap) throws IOException {
        // Nothing has changed since the last successful store, so the file is left as it is.
        if (!this.dirty) {
            return;
        }
        storeFully(hashmap);
    }

    @Override
    public void initialize(long value) {
    }

    @Override
    public void onRemove(CacheEntry entry, boolean removed) {
        this.dirty = true;
    }

    @Override
    public void load(HashMap hashmap, SparseArray sparseArray) {
        // The check is on dirty being unset, which holds after a successful storeFully and before
        // any onUpdate or onRemove.
        Checks.checkState(!this.dirty);
        Cipher cipher = (Cipher) this.context;
        AtomicFileHolder atomicFile = (AtomicFileHolder) this.client;
        // file2 and file3 are both the base file; file is the backup.
        File file2 = (File) atomicFile.baseFile;
        File file3 = (File) atomicFile.baseFile;
        File file = (File) atomicFile.backupFile;
        if (file2.exists() || file.exists()) {
            DataInputStream chiperInputStream = null;
            try {
                // A backup left by an unfinished write replaces the base file before anything is
                // read.
                if (file.exists()) {
                    file3.delete();
                    file.renameTo(file3);
                }
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file3));
                chiperInputStream = new DataInputStream(bufferedInputStream);

                // Layout: version, flags, optional 16-byte IV, entries, hash of the entries
                int readInt = chiperInputStream.readInt();
                boolean valid = readInt >= 0 && readInt <= 2;
                // Flag bit 0 means a 16-byte IV follows and the rest of the stream is encrypted;
                // without a cipher such a file is treated as invalid.
                if (valid && (chiperInputStream.readInt() & 1) != 0) {
                    if (cipher == null) {
                        valid = false;
                    } else {
                        byte[] bArr = new byte[16];
                        chiperInputStream.readFully(bArr);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr);
                        try {
                            int apiLevel = MimeTypeUtils.apiLevel;
                            // Mode 2 is Cipher.DECRYPT_MODE, with the key taken from the listener
                            // field. A bad key or IV becomes an IllegalStateException, which the
                            // Throwable branch rethrows after closing the stream.
                            cipher.init(2,  (SecretKeySpec)this.listener, ivParameterSpec);
                        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                            throw new IllegalStateException(e);
                        }
                        // The cipher wraps the buffered stream, which is now positioned after the
                        // IV, so every later read is decrypted.
                        chiperInputStream = new DataInputStream(new CipherInputStream(bufferedInputStream, cipher));
                    }
                }
                if (valid) {
                    int readInt3 = chiperInputStream.readInt();
                    int computedHash = 0;
                    for (int i = 0; i < readInt3; i++) {
                        // Entries are read and hashed with the file's own version, so files of
                        // versions 0 to 2 still pass the hash check.
                        CacheEntry entry = readEntry(readInt, chiperInputStream);
                        String str = entry.key;
                        hashmap.put(str, entry);
                        sparseArray.put(entry.id, str);
                        computedHash += entryHash(entry, readInt);
                    }

                    int storedHash = chiperInputStream.readInt();
                    // read() returning -1 shows there are no trailing bytes; the loaded maps are
                    // kept only when the hash matches and the stream is at its end.
                    boolean atEnd = chiperInputStream.read() == -1;
                    if (storedHash == computedHash && atEnd) {
                        MimeTypeUtils.closeQuietly(chiperInputStream);
                        return;
                    }
                }
                // This line is reached on a bad version, a missing cipher, a hash mismatch or
                // trailing data, and control falls through to the clearing below.
                MimeTypeUtils.closeQuietly(chiperInputStream);
            } catch (IOException e) {
                // An IOException is handled like invalid data: the stream is closed and the index
                // discarded, and the exception does not propagate.
                if (chiperInputStream != null) {
                    MimeTypeUtils.closeQuietly(chiperInputStream);
                }
            } catch (Throwable th) {
                if (chiperInputStream != null) {
                    MimeTypeUtils.closeQuietly(chiperInputStream);
                }
                throw th;
            }

            // Entries added before the failure are dropped and both files deleted, so the index
            // starts empty and the next load finds nothing to read.
            hashmap.clear();
            sparseArray.clear();
            file3.delete();
            file.delete();
        }
    }

    @Override
    public void delete() {
        // Both files go, so exists() returns false afterwards.
        AtomicFileHolder atomicFile = (AtomicFileHolder) this.client;
        File mainFile = (File) atomicFile.baseFile;
        File backupFile = (File) atomicFile.backupFile;
        mainFile.delete();
        backupFile.delete();
    }



// lines 365-367
            if (token == null) {
                // Without a purchase token, building the acknowledge params stops here.
                throw new IllegalArgumentException("Purchase token must be set");
            }

// lines 409-421
        PurchasesQuery queryRunnable = new PurchasesQuery(

                billingClient, callbacks);
        /**
         * The purchases query is given a 30000 ms (30 s) limit and the client's handler and
         * executor; TimeoutCallback receives the client and the callbacks.
         */
        Object submit = BillingClientCore.submitTask(queryRunnable, 30000L, new TimeoutCallback(billingClient, 13, callbacks),billingClient.handler(), billingClient.executor());
        // The query could not be scheduled: report the failure right away
        if (submit == null) {
            // The timeout result is logged and then handed to onQueryPurchasesResult, so the
            // caller is still answered when scheduling fails.
            BillingOutcome billingResult = billingClient.timeoutResult();
            billingClient.logResult(25, 9, billingResult);
            com.google.android.gms.internal.play_billing.r_2 defaultList = com.google.android.gms.internal.play_billing.t_2.o;
            callbacks.onQueryPurchasesResult(billingResult, com.google.android.gms.internal.play_billing.x_2.r);
        }

// lines 440-449
        // The offer token is added only when offer details and a token both exist.
        if (productDetails.offerDetails() != null) {
            String offerToken = productDetails.offerDetails().offerToken;
            if (offerToken != null) {
                // The offer token goes into second, next to the product details held in first.
                productDetailsParamsBuilder.second = offerToken;
            }
        }
        /**
         * A missing product in first throws even when an offer token was set.
         */
        if ((ProductInfo) productDetailsParamsBuilder.first == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }

// lines 454-478
        boolean isEmpty = resultList.isEmpty();
        /**
         * An empty list and any null element are rejected before the builder is filled, so get(0)
         * below always has a non-null element.
         */
        if (isEmpty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        for (Object obj : resultList) {
            if (((ProductParams) obj) == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }
        com.bumptech.glide.manager.r_2 billingFlowParamsBuilder = new com.bumptech.glide.manager.r_2();
        /**
         * optString returns "" for a missing key, so hasPackageName is true only when the first
         * product's JSON has a non-empty "packageName": {"packageName":"x"} gives true, {} gives
         * false.
         */
        boolean  hasPackageName = (resultList.isEmpty() || ((ProductParams) resultList.get(0)).productInfo.json.optString("packageName").isEmpty()) ? false : true;
        billingFlowParamsBuilder.n = hasPackageName;

        boolean isOldSkuTokenSet = !TextUtils.isEmpty(
                null) || !TextUtils.isEmpty(null);

        boolean isAnySkuEmpty = TextUtils.isEmpty(
                null);
        if (isOldSkuTokenSet && !isAnySkuEmpty) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        billingFlowParamsBuilder.o = new DialogHandler();
        billingFlowParamsBuilder.q = new ArrayList();
        billingFlowParamsBuilder.p = com.google.android.gms.internal.play_billing.t_2.j(resultList);

// lines 491-499
    public BillingManager(File file) {
        // With context and listener null there is no cipher, so load discards any file whose
        // encrypted flag is set; client holds the base and backup files that load, storeFully,
        // exists and delete use.
        context = null;
        listener = null;
        client = new AtomicFileHolder(file);
    }
