     C     'café'        DSPLY
