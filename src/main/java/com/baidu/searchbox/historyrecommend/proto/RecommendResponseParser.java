/*
 * Parsing is delegated to RecommendResponse's stream constructor. The AbstractParser base builds
 * its other parse methods on parsePartialFrom, which RecommendResponseBuilder.mergeFrom also calls
 * through PARSER.
 */
package com.baidu.searchbox.historyrecommend.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * RecommendResponse.PARSER: reads a message from the wire format.
 */
class RecommendResponseParser extends AbstractParser<RecommendResponse> {
    @Override
    public RecommendResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new RecommendResponse(input, extensionRegistry);
    }
}
