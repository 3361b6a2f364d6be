/*
 * Serializable holder for one video entry: id, title, path, tags, likes kept as text, a fileSize
 * number, a favourite flag and nine thumbnail references (thumbImage plus thumbImage1 to
 * thumbImage8). Objects are made either with the no-argument constructor and setters or through
 * the nested Builder, whose build() copies all its values into a new instance in one step. Being
 * Serializable lets instances be put into Intent extras or Bundles.
 */
package com.example.spc.earnmoneyusingvideo;

import java.io.Serializable;

public class ModelVideo implements Serializable {


    /**
     * All string fields stay null until set; nothing in this class checks, trims or parses them.
     */
    private String videoID;
    private String title;
    private String thumbImage;
    private String thumbImage1;
    private String thumbImage2;
    private String thumbImage3;
    private String thumbImage4;
    private String thumbImage5;
    private String thumbImage6;
    private String thumbImage7;
    private String thumbImage8;
    private String videoPath;
    private String tags;
    /**
     * Kept as a String; no numeric parsing happens in this class.
     */
    private String likes;
    /**
     * 0 until set, which is also what the Builder leaves when withFileSize is never called.
     */
    private long fileSize = 0;
    /**
     * Defaults to false; the Builder has no method for it, so built objects always start unmarked
     * and only setFav changes it.
     */
    private boolean isFav=false;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getThumbImage1() {
        return thumbImage1;
    }

    public void setThumbImage1(String thumbImage1) {
        this.thumbImage1 = thumbImage1;
    }

    public String getThumbImage2() {
        return thumbImage2;
    }

    public void setThumbImage2(String thumbImage2) {
        this.thumbImage2 = thumbImage2;
    }

    public String getThumbImage3() {
        return thumbImage3;
    }

    public void setThumbImage3(String thumbImage3) {
        this.thumbImage3 = thumbImage3;
    }

    public String getThumbImage4() {
        return thumbImage4;
    }

    public void setThumbImage4(String thumbImage4) {
        this.thumbImage4 = thumbImage4;
    }

    public String getThumbImage5() {
        return thumbImage5;
    }

    public void setThumbImage5(String thumbImage5) {
        this.thumbImage5 = thumbImage5;
    }

    public String getThumbImage6() {
        return thumbImage6;
    }

    public void setThumbImage6(String thumbImage6) {
        this.thumbImage6 = thumbImage6;
    }

    public String getThumbImage7() {
        return thumbImage7;
    }

    public void setThumbImage7(String thumbImage7) {
        this.thumbImage7 = thumbImage7;
    }

    public String getThumbImage8() {
        return thumbImage8;
    }

    public void setThumbImage8(String thumbImage8) {
        this.thumbImage8 = thumbImage8;
    }


    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public boolean isFav() {
        return isFav;
    }

    /**
     * The only way to change the favourite flag after construction.
     */
    public void setFav(boolean fav) {
        isFav = fav;
    }

    /**
     * Prints only id, title, first thumbnail, path, tags, likes and the flag; thumbImage1 to
     * thumbImage8 and fileSize are not included.
     */
    @Override
    public String toString() {
        return "ModelVideo{" +
                "videoID='" + videoID + '\'' +
                ", title='" + title + '\'' +
                ", thumbImage='" + thumbImage + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", tags='" + tags + '\'' +
                ", likes='" + likes + '\'' +
                ", isFav=" + isFav +
                '}';
    }


    /**
     * Each with method stores one value and returns the same builder, so calls chain, for example
     * new Builder().withVideoID(id).withTitle(t).build(). Unset values stay null, or 0 for
     * fileSize. A builder can be reused: each build() call copies its current values into a fresh
     * ModelVideo.
     */
    public static class Builder {
        private String videoID;
        private String title;
        private String thumbImage;
        private String thumbImage1;
        private String thumbImage2;
        private String thumbImage3;
        private String thumbImage4;
        private String thumbImage5;
        private String thumbImage6;
        private String thumbImage7;
        private String thumbImage8;
        private String videoPath;
        private String tags;
        private String likes;
        private long fileSize;

        public Builder withLikes(String likes) {
            this.likes = likes;
            return this;
        }

        public Builder withTags(String tags) {
            this.tags = tags;
            return this;
        }

        public Builder withThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
            return this;
        }

        /**
         * The eight numbered thumbnail slots are independent; setting one fills neither the others
         * nor thumbImage.
         */
        public Builder withThumbImage1(String thumbImage1) {
            this.thumbImage1 = thumbImage1;
            return this;
        }

        public Builder withThumbImage2(String thumbImage2) {
            this.thumbImage2 = thumbImage2;
            return this;
        }

        public Builder withThumbImage3(String thumbImage3) {
            this.thumbImage3 = thumbImage3;
            return this;
        }

        public Builder withThumbImage4(String thumbImage4) {
            this.thumbImage4 = thumbImage4;
            return this;
        }

        public Builder withThumbImage5(String thumbImage5) {
            this.thumbImage5 = thumbImage5;
            return this;
        }

        public Builder withThumbImage6(String thumbImage6) {
            this.thumbImage6 = thumbImage6;
            return this;
        }

        public Builder withThumbImage7(String thumbImage7) {
            this.thumbImage7 = thumbImage7;
            return this;
        }

        public Builder withThumbImage8(String thumbImage8) {
            this.thumbImage8 = thumbImage8;
            return this;
        }


        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withVideoID(String videoID) {
            this.videoID = videoID;
            return this;
        }

        public Builder withVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Builder withFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        /**
         * Assigns the outer class's private fields directly, which a nested class may do, so no
         * setters run. isFav is not copied and keeps its false default.
         */
        public ModelVideo build() {
            ModelVideo modelVideo = new ModelVideo();
            modelVideo.likes = likes;
            modelVideo.tags = tags;
            modelVideo.thumbImage = thumbImage;
            modelVideo.thumbImage1 = thumbImage1;
            modelVideo.thumbImage2 = thumbImage2;
            modelVideo.thumbImage3 = thumbImage3;
            modelVideo.thumbImage4 = thumbImage4;
            modelVideo.thumbImage5 = thumbImage5;
            modelVideo.thumbImage6 = thumbImage6;
            modelVideo.thumbImage7 = thumbImage7;
            modelVideo.thumbImage8 = thumbImage8;
            modelVideo.title = title;
            modelVideo.videoID = videoID;
            modelVideo.videoPath = videoPath;
            modelVideo.fileSize=fileSize;
            return modelVideo;
        }


    }
}
