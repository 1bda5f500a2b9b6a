/*
 * Builds a RecommendResponse, whose one field is the repeated string list recommends. Lists are
 * shared with messages where possible and copied only on write. Bit 1 of bitField0_ marks
 * recommends as this builder's own mutable list. buildPartial freezes that list into an
 * unmodifiable view and clears the bit, and ensureRecommendsIsMutable copies the list before any
 * add. mergeFrom fills the builder from another message or from a wire stream through PARSER.
 */
package com.baidu.searchbox.historyrecommend.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;

/**
 * Builds a RecommendResponse, in the way of a protobuf-java 2.5.0 lite builder.
 */
public final class RecommendResponseBuilder
        extends GeneratedMessageLite.Builder<RecommendResponse, RecommendResponseBuilder>
        implements RecommendResponseOrBuilder {
    /** Bit 1 is set while recommends is this builder's own mutable list. */
    private int bitField0_;
    private LazyStringList recommends = LazyStringArrayList.EMPTY;

    private RecommendResponseBuilder() {
    }

    public static RecommendResponseBuilder create() {
        return new RecommendResponseBuilder();
    }

    @Override
    public RecommendResponseBuilder clear() {
        super.clear();
        this.recommends = LazyStringArrayList.EMPTY;
        this.bitField0_ &= ~1;
        return this;
    }

    @Override
    public RecommendResponseBuilder clone() {
        // The current state is built into a message and merged into a fresh builder, so both share
        // the frozen list until either side adds.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public RecommendResponse getDefaultInstanceForType() {
        return RecommendResponse.getDefaultInstance();
    }

    @Override
    public RecommendResponse build() {
        RecommendResponse result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public RecommendResponse buildPartial() {
        RecommendResponse result = new RecommendResponse(this);
        // Wrapping the list and clearing the bit makes a later add on this builder copy first, so
        // a built message's list never changes afterwards.
        if ((this.bitField0_ & 1) == 1) {
            this.recommends = new UnmodifiableLazyStringList(this.recommends);
            this.bitField0_ &= ~1;
        }
        result.recommends = this.recommends;
        return result;
    }

    @Override
    public RecommendResponseBuilder mergeFrom(RecommendResponse other) {
        if (other == RecommendResponse.getDefaultInstance()) {
            return this;
        }
        // When the builder's list is empty, it takes the other message's list by reference with
        // the bit cleared. Otherwise the other's items are appended after a copy-on-write, e.g.
        // builder [a] merged with other [b, c] gives [a, b, c].
        if (!other.recommends.isEmpty()) {
            if (this.recommends.isEmpty()) {
                this.recommends = other.recommends;
                this.bitField0_ &= ~1;
            } else {
                ensureRecommendsIsMutable();
                this.recommends.addAll(other.recommends);
            }
        }
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public RecommendResponseBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        RecommendResponse parsed = null;
        try {
            parsed = RecommendResponse.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // A partly read message is still merged by the finally block before the exception
            // propagates, so fields read before the error are kept.
            parsed = (RecommendResponse) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    private void ensureRecommendsIsMutable() {
        if ((this.bitField0_ & 1) != 1) {
            this.recommends = new LazyStringArrayList(this.recommends);
            this.bitField0_ |= 1;
        }
    }

    public RecommendResponseBuilder addRecommend(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureRecommendsIsMutable();
        this.recommends.add(value);
        return this;
    }
}
