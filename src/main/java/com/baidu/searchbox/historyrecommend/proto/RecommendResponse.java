/*
 * Protocol Buffers lite message holding one repeated string field, the recommendation list. The
 * manager uses it to persist recommendations to a file, and the parser uses it to carry server
 * results. Parsing goes through PARSER; the stream constructor reads field 1 into a list and
 * freezes it. getSerializedSize and writeTo memoize the size of that same list and emit it. The
 * static default instance has an empty list and backs getDefaultInstance.
 */
package com.baidu.searchbox.historyrecommend.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class RecommendResponse extends GeneratedMessageLite implements RecommendResponseOrBuilder {
    public static Parser<RecommendResponse> PARSER = new RecommendResponseParser();
    private static final RecommendResponse DEFAULT_INSTANCE = new RecommendResponse(true);
    /**
     * -1 marks "not yet computed" for both cached values.
     */
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    LazyStringList recommends;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * Called only for the default instance; its fields are set afterwards by initFields in the
     * static block.
     */
    private RecommendResponse(boolean noInit) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
    }

    RecommendResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        initFields();
        boolean done = false;
        // Bit 0 records that a fresh mutable list has replaced the shared empty one, so the list
        // is allocated once and only that list is frozen later.
        int mutable_bitField0_ = 0;
        while (true) {
            if (done) {
                break;
            }
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means the input is exhausted.
                        case 0:
                            done = true;
                            continue;
                        // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2.
                        case 10:
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.recommends = new LazyStringArrayList();
                                mutable_bitField0_ |= 1;
                            }
                            this.recommends.add(input.readBytes());
                            continue;
                        default:
                            // Unknown fields are skipped; a false return, as for an end-group tag,
                            // stops parsing.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                                break;
                            } else {
                                continue;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // On failure the partial list is still frozen before the exception propagates, so
                // the unfinished message attached to the exception cannot be modified.
                if ((mutable_bitField0_ & 1) == 1) {
                    this.recommends = new UnmodifiableLazyStringList(this.recommends);
                }
                makeExtensionsImmutable();
                throw th;
            }
        }
        if ((mutable_bitField0_ & 1) == 1) {
            this.recommends = new UnmodifiableLazyStringList(this.recommends);
        }
        makeExtensionsImmutable();
    }

    RecommendResponse(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
    }

    public static RecommendResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Called first so the size is cached before any bytes are written.
        getSerializedSize();
        for (int i = 0; i < this.recommends.size(); i++) {
            output.writeBytes(1, this.recommends.getByteString(i));
        }
    }

    public static RecommendResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    private void initFields() {
        this.recommends = LazyStringArrayList.EMPTY;
    }

    public static RecommendResponseBuilder newBuilder() {
        return RecommendResponseBuilder.create();
    }

    public List<String> getRecommendList() {
        return this.recommends;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            return isInitialized == (byte) 1;
        } else {
            // There are no required fields, so the message is always initialized, and the answer
            // is cached as 1.
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int dataSize = 0;
        for (int i = 0; i < this.recommends.size(); i++) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(this.recommends.getByteString(i));
        }
        // Each element costs one tag byte plus its length-prefixed bytes. For example, "ab" takes
        // 1 length byte + 2 data bytes + 1 tag byte = 4.
        size = (dataSize + 0) + (getRecommendList().size() * 1);
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public RecommendResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<RecommendResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public RecommendResponseBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public RecommendResponseBuilder toBuilder() {
        return newBuilder().mergeFrom(this);
    }
}
