package com.eldevan.online.base.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import billing.AtomicFileHolder;
import billing.BillingClientCore;
import billing.BillingClientVariant;
import billing.BillingOutcome;
import billing.ProductInfo;
import billing.ProductParams;
import billing.PurchasesQuery;

import cache.CacheEntry;
import cache.EntryMetadata;
import cache.IndexStorage;
import cache.MetadataMutations;
import cache.MetadataUtil;
import cache.ReusableOutputStream;

import codec.MetadataCodec;

import com.android.billingclient.api.Purchase;

import compat.CompatActivity;

import app.misc.DispatchWrapper;

import holders.PairHolder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import pending.PendingPurchasesConfig;

import support.DialogHandler;

import tasks.TimeoutCallback;

import util.Checks;
import media.listeners.MimeTypeUtils;
import util.SafeFileOutputStream;

/**
 * Serves two roles. The activity constructor runs Play Billing, while the File constructor gives
 * an IndexStorage for a cache index kept in an atomic file, with client holding the
 * AtomicFileHolder.
 */
public final class BillingManager implements IndexStorage {
    public final Object client;
    public final Object listener;
    public final Object context;
    public Object writer;
    public boolean dirty;

    public BillingManager(CompatActivity activity, BillingListener listener) {
        dirty = false;
        this.context = activity;
        this.listener = listener;

        androidx.emoji2.text.g builder = new androidx.emoji2.text.g(activity);
        // builder.b is this manager and builder.a a new config, both set before the checks below
        // read them.
        builder.b = this;
        builder.a = new PendingPurchasesConfig();
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if ((BillingManager) builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ((PendingPurchasesConfig) builder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        Object billingClient1 = null;
        if ((BillingManager) builder.b != null) {

            PendingPurchasesConfig pendingPurchasesParams1 = (PendingPurchasesConfig) builder.a;
            BillingManager purchasesListener = (BillingManager) builder.b;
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

        // The connection is started last, once client and both listeners are set.
        this.client = billingClient1;

        ((BillingClientCore) this.client).startConnection(new DispatchWrapper(9, this));
    }

    /**
     * Checksum term for one entry. load sums these and compares the total with the stored one, so
     * the version must be the one the entry was read with.
     */
    public static int entryHash(CacheEntry entry, int version) {
        int result = entry.id;
        result = 31 * result + entry.key.hashCode();
        if (version < 2) {
            long length = MetadataUtil.contentLength(entry.metadata);
            // Before version 2 only the content length counts, folded to 32 bits. For example,
            // 5,000,000,000 is 0x12A05F200, and 0x12A05F200 ^ 1 cast to int is 0x2A05F201.
            return 31 * result + (int) (length ^ (length >>> 32));
        } else {
            return 31 * result + entry.metadata.hashCode();
        }
    }

    /**
     * Reads one entry: an int id, a UTF key, then a long length before version 2 or encoded
     * metadata from version 2 on.
     */
    public static CacheEntry readEntry(int version, DataInputStream input) throws IOException {
        int id = input.readInt();
        String key = input.readUTF();
        EntryMetadata metadata;
        if (version < 2) {
            long length = input.readLong();
            MetadataMutations cachedContentIndex = new MetadataMutations();
            // An older length becomes metadata under "exo_len", so old and new entries share one
            // shape.
            cachedContentIndex.set(length, "exo_len");
            metadata = EntryMetadata.EMPTY.withMutations(cachedContentIndex);
        } else {
            metadata = MetadataCodec.read(input);
        }
        return new CacheEntry(id, key, metadata);
    }

    /**
     * Rewrites the whole index as version 2 with flags 0, so no IV and no encryption. dirty is
     * cleared only when nothing throws.
     */
    @Override
    public void storeFully(HashMap hashmap) throws IOException {
        AtomicFileHolder atomicFile1 = (AtomicFileHolder) this.client;
        DataOutputStream hashCodeBytes = null;

        try {
            Object object = atomicFile1.startWrite();
            Object object1 = this.writer;

            // The output stream is created once and then reset onto each new write target.
            if (object1 == null) {
                this.writer = new ReusableOutputStream((SafeFileOutputStream) object);
            }
            else
                ((ReusableOutputStream)object1).reset((SafeFileOutputStream) object);

            hashCodeBytes = new DataOutputStream((ReusableOutputStream) this.writer);
            hashCodeBytes.writeInt(2);
            hashCodeBytes.writeInt(0);

            hashCodeBytes.writeInt(hashmap.size());
            // The checksum is a plain int sum, so HashMap iteration order does not matter and
            // overflow wraps the same way on load.
            int hashCode = 0;

            for (Object value : hashmap.values()) {
                CacheEntry entry = (CacheEntry) value;

                hashCodeBytes.writeInt(entry.id);
                hashCodeBytes.writeUTF(entry.key);

                MetadataCodec.write(entry.metadata,hashCodeBytes);

                hashCode = hashCode +  entryHash(entry, 2);
            }
            hashCodeBytes.writeInt(hashCode);
            hashCodeBytes.close();
            // The backup is deleted only after a full write. load prefers a backup over the base
            // file, so a leftover one would replace the new index.
            File file1 = (File) atomicFile1.backupFile;
            file1.delete();

        } catch (Throwable th) {
            // On failure the stream is closed and the error rethrown, and dirty keeps its value.
            MimeTypeUtils.closeQuietly(hashCodeBytes);
            throw th;
        }
        int apiLevel = MimeTypeUtils.apiLevel;
        this.dirty = false;
    }

    @Override
    public boolean exists() {
        AtomicFileHolder atomicFile = (AtomicFileHolder) this.client;
        File file = (File) atomicFile.baseFile;
        File file2 = (File) atomicFile.backupFile;
        return file.exists() || file2.exists();
    }

    @Override
    public void onUpdate(CacheEntry entry) {
        this.dirty = true;
    }

    @Override
    public void storeIncremental(HashMap hashmap) throws IOException {
        // Skips the write when nothing changed since the last full store.
        if (!this.dirty) {
            return;
        }
        storeFully(hashmap);
    }

    /**
     * Nothing to prepare; the value is ignored.
     */
    @Override
    public void initialize(long value) {
    }

    @Override
    public void onRemove(CacheEntry entry, boolean removed) {
        this.dirty = true;
    }

    /**
     * Must run before any change sets dirty. On a bad version, missing cipher, checksum mismatch,
     * trailing bytes or IOException, both maps are cleared and both files deleted.
     */
    @Override
    public void load(HashMap hashmap, SparseArray sparseArray) {
        Checks.checkState(!this.dirty);
        // In this role context holds the cipher and listener the key, and a null cipher makes
        // encrypted files invalid.
        Cipher cipher = (Cipher) this.context;
        AtomicFileHolder atomicFile = (AtomicFileHolder) this.client;
        File file2 = (File) atomicFile.baseFile;
        File file3 = (File) atomicFile.baseFile;
        File file = (File) atomicFile.backupFile;
        if (file2.exists() || file.exists()) {
            DataInputStream chiperInputStream = null;
            try {
                // A present backup wins: the base file is deleted and the backup renamed over it
                // before reading.
                if (file.exists()) {
                    file3.delete();
                    file.renameTo(file3);
                }
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file3));
                chiperInputStream = new DataInputStream(bufferedInputStream);

                // Layout: version, flags, optional 16-byte IV, entries, hash of the entries
                int readInt = chiperInputStream.readInt();
                // Versions 0 to 2 are accepted; any other version goes straight to cleanup.
                boolean valid = readInt >= 0 && readInt <= 2;
                // The flags word is read only for a valid version. Its bit 0 marks an encrypted
                // body that follows a 16-byte IV.
                if (valid && (chiperInputStream.readInt() & 1) != 0) {
                    if (cipher == null) {
                        valid = false;
                    } else {
                        byte[] bArr = new byte[16];
                        chiperInputStream.readFully(bArr);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr);
                        try {
                            int apiLevel = MimeTypeUtils.apiLevel;
                            // Mode 2 is Cipher.DECRYPT_MODE.
                            cipher.init(2,  (SecretKeySpec)this.listener, ivParameterSpec);
                        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                            throw new IllegalStateException(e);
                        }
                        // Wrapping bufferedInputStream directly works because DataInputStream
                        // reads no bytes ahead, so the body starts right after the IV.
                        chiperInputStream = new DataInputStream(new CipherInputStream(bufferedInputStream, cipher));
                    }
                }
                if (valid) {
                    int readInt3 = chiperInputStream.readInt();
                    int computedHash = 0;
                    for (int i = 0; i < readInt3; i++) {
                        CacheEntry entry = readEntry(readInt, chiperInputStream);
                        String str = entry.key;
                        hashmap.put(str, entry);
                        // Each entry is indexed twice: by key in hashmap and by id in sparseArray.
                        sparseArray.put(entry.id, str);
                        computedHash += entryHash(entry, readInt);
                    }

                    int storedHash = chiperInputStream.readInt();
                    // Any byte after the stored checksum rejects the file.
                    boolean atEnd = chiperInputStream.read() == -1;
                    if (storedHash == computedHash && atEnd) {
                        MimeTypeUtils.closeQuietly(chiperInputStream);
                        return;
                    }
                }
                MimeTypeUtils.closeQuietly(chiperInputStream);
            } catch (IOException e) {
                if (chiperInputStream != null) {
                    MimeTypeUtils.closeQuietly(chiperInputStream);
                }
            } catch (Throwable th) {
                if (chiperInputStream != null) {
                    MimeTypeUtils.closeQuietly(chiperInputStream);
                }
                throw th;
            }

            // Partial entries from a rejected file are dropped and both files removed, so the next
            // load starts empty.
            hashmap.clear();
            sparseArray.clear();
            file3.delete();
            file.delete();
        }
    }

    @Override
    public void delete() {
        // Removes both the base file and any backup.
        AtomicFileHolder atomicFile = (AtomicFileHolder) this.client;
        File mainFile = (File) atomicFile.baseFile;
        File backupFile = (File) atomicFile.backupFile;
        mainFile.delete();
        backupFile.delete();
    }


    /**
     * A missing purchaseState defaults to 1, and a state of 4 returns without acknowledging.
     */
    public void acknowledgePurchase(Purchase purchase) {
        JSONObject jsonObject = purchase.c;
        JSONObject jsonObject1 = purchase.c;
        if (jsonObject.optInt("purchaseState", 1)
                == 4) {
            return;
        }
        // A missing "acknowledged" key counts as already acknowledged, so nothing is sent.
        if (!jsonObject1.optBoolean(
                "acknowledged", true)) {
            // The "token" key is used first, with "purchaseToken" as the fallback.
            String token = jsonObject1.optString("token", jsonObject1.optString("purchaseToken"));
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            // The result goes to a new PurchaseCallbacks, which reports to listener.
            androidx.emoji2.text.q_2 acknowledgeParams = new androidx.emoji2.text.q_2(2);
            acknowledgeParams.o = token;
            ((BillingClientCore) this.client).acknowledgePurchase(acknowledgeParams, new PurchaseCallbacks(this));
        } else {
            Log.d("BillingManager", "Purchase already acknowledged");
        }
    }


    /**
     * Code 0 acknowledges every purchase, but code 0 with a null list is reported as a failure.
     */
    public void handlePurchasesResult(BillingOutcome result, List purchases) {
        BillingListener listener = (BillingListener) this.listener;
        if (result.responseCode == 0 && purchases != null) {
            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                acknowledgePurchase(purchase);
            }
        } else {
            // Code 7 means already owned, as launchPurchaseFlow logs, so existing purchases are
            // queried and acknowledged instead of reporting an error.
            if (result.responseCode == 7) {
                queryExistingPurchases();
                return;
            }
            // Code 1 is a cancel by the user.
            if (result.responseCode == 1) {
                listener.onError("Purchase canceled by user");
                return;
            }
            listener.onError("Purchase failed: " + result.debugMessage);
        }
    }

    public void queryExistingPurchases() {
        BillingClientCore billingClient = (BillingClientCore) this.client;
        PurchaseCallbacks callbacks = new PurchaseCallbacks(this);

        PurchasesQuery queryRunnable = new PurchasesQuery(

                billingClient, callbacks);
        // The query gets a 30,000 ms (30 s) limit, and callbacks is handed to the timeout path as
        // well.
        Object submit = BillingClientCore.submitTask(queryRunnable, 30000L, new TimeoutCallback(billingClient, 13, callbacks),billingClient.handler(), billingClient.executor());
        // The query could not be scheduled: report the failure right away
        if (submit == null) {
            BillingOutcome billingResult = billingClient.timeoutResult();
            billingClient.logResult(25, 9, billingResult);
            com.google.android.gms.internal.play_billing.r_2 defaultList = com.google.android.gms.internal.play_billing.t_2.o;
            callbacks.onQueryPurchasesResult(billingResult, com.google.android.gms.internal.play_billing.x_2.r);
        }
    }

    /**
     * Here dirty acts as the connected flag and writer holds the product details. Both must be
     * set, or the call logs and returns.
     */
    public void launchPurchaseFlow() {
        if (!dirty) {
            Log.e("BillingManager", "Billing service not connected yet");
            return;
        }
        ProductInfo productDetails = (ProductInfo) this.writer;
        if (productDetails == null) {
            Log.e("BillingManager", "No product details available yet");
            return;
        }
        PairHolder productDetailsParamsBuilder = new PairHolder(28, false);
        productDetailsParamsBuilder.first = productDetails;
        // The offer token is added only when offer details and a token both exist.
        if (productDetails.offerDetails() != null) {
            String offerToken = productDetails.offerDetails().offerToken;
            if (offerToken != null) {
                productDetailsParamsBuilder.second = offerToken;
            }
        }
        if ((ProductInfo) productDetailsParamsBuilder.first == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        List paramsList = Collections.singletonList(new ProductParams(productDetailsParamsBuilder));

        ArrayList resultList = new ArrayList(paramsList);

        boolean isEmpty = resultList.isEmpty();
        if (isEmpty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        for (Object obj : resultList) {
            if (((ProductParams) obj) == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }
        com.bumptech.glide.manager.r_2 billingFlowParamsBuilder = new com.bumptech.glide.manager.r_2();
        // True only when the first product's JSON has a non-empty "packageName".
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

        BillingClientCore billingClient = (BillingClientCore) this.client;
        BillingOutcome result = billingClient.launchBillingFlow((Activity) this.context, billingFlowParamsBuilder);
        Log.d("BillingManager", "Launch billing result: " + result.responseCode);
        // Code 7 means the item is already owned, so existing purchases are queried in order to
        // acknowledge them.
        if (result.responseCode == 7) {
            Log.w("BillingManager", "Item already owned! Querying existing purchases...");
            queryExistingPurchases();
        }
    }

    /**
     * Cache-index role: only client is set, to an AtomicFileHolder over file. context and listener
     * are null, so load treats an encrypted file as invalid.
     */
    public BillingManager(File file) {
        context = null;
        listener = null;
        client = new AtomicFileHolder(file);
    }
}
