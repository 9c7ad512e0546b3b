package com.eldevan.online.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle service's search result: data[].attributes, each with a language and its files.
 */
public class SubtitleModel {
    @SerializedName("data")
    private List<DataModel> dataModels = new ArrayList<>();

    public List<DataModel> getDataModels() {
        return dataModels;
    }

    public static class DataModel {
        @SerializedName("attributes")
        private AttributesModel attributesModel;

        public AttributesModel getAttributesModel() {
            return attributesModel;
        }
    }

    public static class AttributesModel {
        private String language;
        private List<FileModel> files = new ArrayList<>();

        /**
         * The files of this subtitle; the first one's id is what a download request names.
         */
        public List<FileModel> getFiles() {
            return files;
        }

        public String getLanguage() {
            return language;
        }
    }

    public static class FileModel {
        private int file_id;

        public int getFile_id() {
            return file_id;
        }
    }
}
